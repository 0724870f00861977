// Stand-in for utilcode (1.4-style API), written from the app's callers.
package com.blankj.utilcode.util;

import android.content.Context;

/**
 * Stand-in for utilcode's Utils: holds the context that the Application hands over in onCreate.
 * Each new Application (e.g. each Robolectric test) calls init again and replaces it.
 */
public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context;
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("Utils.init(Context) has not been called");
        }
        return context;
    }
}
