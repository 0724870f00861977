// Stand-in for utilcode (1.4-style API), written from the app's callers.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for utilcode's AppUtils: the app's version name from the PackageManager.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * versionName of this package, or null when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
