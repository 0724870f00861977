/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.ky.yunpanproject.util;

import android.content.Context;

/**
 * 屏幕相关工具
 */
public class Utils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
