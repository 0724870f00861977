/*
 * RecyclerView decoration that reserves a strip below every item and paints it with a fixed color,
 * giving horizontal dividers one pixel thick per whole unit of screen density.
 */
package com.common.rtlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表行之间的水平分割线
 */
public class RTHorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    private int height;

    public RTHorizontalDividerItemDecoration(Context context) {
        paint.setColor(0xFFE5E5E5);
        // Thickness is the density truncated to an int, with a minimum of 1 pixel: density 0.75
        // gives 1, 2.0 gives 2, 3.5 gives 3.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last included, gets this bottom offset, which leaves the gap that onDraw
        // paints into.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the child's bottom edge and spans the parent's width inside its
            // left and right padding.
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
