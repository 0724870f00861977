package com.ky.yunpanproject.module.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 左滑显示删除按钮的消息行：唯一子 View 是横向容器，最后一个孩子是菜单（删除），
 * 松手时滑过菜单一半则展开，否则收起
 */
public class LeftSlideView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(LeftSlideView leftSlideView);
    }

    private IonSlidingButtonListener listener;

    public LeftSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // A fling would move focus to the row's content and scroll back to it.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener l) {
        listener = l;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    private int menuWidth() {
        ViewGroup content = (ViewGroup) getChildAt(0);
        return content.getChildAt(content.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The row's content takes the down event for its click, so report it here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onDownOrMove(this);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && listener != null) {
            listener.onDownOrMove(this);
        }
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int menu = menuWidth();
            if (getScrollX() >= menu / 2) {
                smoothScrollTo(menu, 0);
                if (listener != null) {
                    listener.onMenuIsOpen(this);
                }
            } else {
                smoothScrollTo(0, 0);
            }
        }
        return handled;
    }
}
