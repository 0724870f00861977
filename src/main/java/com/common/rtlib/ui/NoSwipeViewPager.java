/*
 * ViewPager whose two touch handlers both return false, so it neither intercepts nor consumes
 * touches. Pages change only through setCurrentItem, while its child views still receive their
 * touches.
 */
package com.common.rtlib.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的 ViewPager，只能通过代码切换页面
 */
public class NoSwipeViewPager extends ViewPager {

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also skips ViewPager's own drag handling.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
