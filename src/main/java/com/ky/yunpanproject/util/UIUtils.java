/*
 * Converts dp to pixels by screen density, rounding to the nearest: 10 dp at density 1.5 gives 15.
 */
package com.ky.yunpanproject.util;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class UIUtils {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
