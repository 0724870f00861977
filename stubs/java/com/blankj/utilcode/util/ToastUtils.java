// Stand-in for utilcode (1.4-style API), written from the app's callers.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for utilcode's ToastUtils (1.4 names): shows a real Toast on the main thread, using the
 * context given to Utils.init.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence message, final int duration) {
        // Callers pass messages that may be null (t.getMessage()); Android shows that as an empty
        // text, and Robolectric's Toast does not take null.
        final CharSequence text = message == null ? "" : message;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getContext(), text, duration).show();
                }
            });
        }
    }
}
