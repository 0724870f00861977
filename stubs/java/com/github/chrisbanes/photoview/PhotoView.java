// Stand-in for PhotoView (com.github.chrisbanes.photoview), written from the app's callers.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

// An ImageView whose double tap steps through the scale levels around the tapped point.
public class PhotoView extends AppCompatImageView {

    private float[] levels = {1f, 2f, 3f};
    private int level;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                level = (level + 1) % levels.length;
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(levels[level]);
                setScaleY(levels[level]);
                return true;
            }
        });
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        levels = new float[]{minimumScale, mediumScale, maximumScale};
        level = 0;
        setScaleX(minimumScale);
        setScaleY(minimumScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
