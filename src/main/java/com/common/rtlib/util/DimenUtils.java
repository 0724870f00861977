/*
 * Converts dp to pixels by multiplying by the system display density; for example, 8 dp at density
 * 3 gives 24 px.
 */
package com.common.rtlib.util;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DimenUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
