/*
 * Produces a small, whitened snapshot of an activity's window for use as a dialog background.
 */
package com.ky.yunpanproject.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 弹窗的模糊背景
 */
public class BlurUtil {
    private static final int SCALE = 8;

    /**
     * 把当前界面缩小 8 倍画下来，再蒙一层白色；弹窗把它拉伸铺满时就是模糊的背景
     */
    public static Bitmap getBlurBackground(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Example: a 1080 x 1920 window gives a 135 x 240 bitmap; max keeps each side at least 1
        // before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth() / SCALE),
                Math.max(1, decor.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        decor.draw(canvas);
        canvas.drawColor(0xB3FFFFFF);
        return bitmap;
    }
}
