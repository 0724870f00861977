// Stand-in for utilcode (1.4-style API), written from the app's callers.
package com.blankj.utilcode.util;

/**
 * Stand-in for utilcode's StringUtils: only the check the app uses.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * true for null or "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
