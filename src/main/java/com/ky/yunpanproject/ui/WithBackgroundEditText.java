/*
 * An EditText that paints its own rounded, stroked rectangle background from layout attributes.
 * The three-argument constructor reads colours and radii once into fields. onDraw then builds a
 * GradientDrawable from those fields and installs it as the background on every draw. Per-corner
 * radii are the base, a left or right radius replaces both corners on that side, and a nonzero
 * overall radius replaces all four. The setters change only fields, so a new value appears at the
 * next draw.
 */
package com.ky.yunpanproject.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ky.yunpanproject.R;

/**
 * 自定义EditText
 * Package：com.ky.yunpanproject.ui
 */

public class WithBackgroundEditText extends AppCompatEditText {
    /**
     * This is a colour resource id, not a colour. ContextCompat.getColor resolves it as the
     * default for both the stroke colour and the background colour.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = android.R.color.transparent;
    /**
     * Zero doubles as "not set", so a radius equal to it never overrides another radius.
     */
    private static final int DEFAULT_RADIUS = 0;
    private static final int DEFAULT_STROKE_WIDTH = 0;
    private Context context;

    private int etBackgroundColor;
    private int etRadius;
    private int etStrokeWidth;
    private int etStrokeColor;
    private int etTopLeftRadius;
    private int etTopRightRadius;
    private int etBottomLeftRadius;
    private int etBottomRightRadius;
    private int etLeftRadius;
    private int etRightRadius;

    public WithBackgroundEditText(Context context) {
        this(context, null);
    }

    public WithBackgroundEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the default edit text styling for views inflated from
        // layouts.
        this(context, attrs, R.attr.editTextStyle);
    }

    public WithBackgroundEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing defStyleAttr on lets both the superclass and obtainStyledAttributes fall back to
        // the theme's edit text style for values the layout leaves out.
        super(context, attrs, defStyleAttr);
        this.context = context;

        //获得自定义的属性数组
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WithBackgroundEditText, defStyleAttr, 0);

        //获取圆角半径
        etRadius = a.getDimensionPixelSize(R.styleable.WithBackgroundEditText_etRadius, DEFAULT_RADIUS);

        //获取描边宽度
        etStrokeWidth = a.getDimensionPixelSize(R.styleable.WithBackgroundEditText_etStrokeWidth, DEFAULT_STROKE_WIDTH);

        //获取描边颜色
        etStrokeColor = a.getColor(R.styleable.WithBackgroundEditText_etStrokeColor, ContextCompat.getColor(context, DEFAULT_BACKGROUND_COLOR));

        //获取左上角圆角弧度
        etTopLeftRadius = a.getDimensionPixelSize(R.styleable.WithBackgroundEditText_etTopLeftRadius, DEFAULT_RADIUS);

        //获取右上角圆角弧度
        etTopRightRadius = a.getDimensionPixelSize(R.styleable.WithBackgroundEditText_etTopRightRadius, DEFAULT_RADIUS);

        //获取左下角圆角弧度
        etBottomLeftRadius = a.getDimensionPixelSize(R.styleable.WithBackgroundEditText_etBottomLeftRadius, DEFAULT_RADIUS);

        //获取右下角圆角弧度
        etBottomRightRadius = a.getDimensionPixelSize(R.styleable.WithBackgroundEditText_etBottomRightRadius, DEFAULT_RADIUS);

        //获取左边圆角弧度
        etLeftRadius = a.getDimensionPixelSize(R.styleable.WithBackgroundEditText_etLeftRadius, DEFAULT_RADIUS);
        // The left radius is read after the corner values and replaces both left corners. For
        // example, etLeftRadius 8 with etTopLeftRadius 2 gives 8 at top-left and bottom-left,
        // while 0 leaves the corners as read.
        if (etLeftRadius != DEFAULT_RADIUS) {
            etTopLeftRadius = etLeftRadius;
            etBottomLeftRadius = etLeftRadius;
        }

        //获取右边圆角弧度
        etRightRadius = a.getDimensionPixelSize(R.styleable.WithBackgroundEditText_etRightRadius, DEFAULT_RADIUS);
        // The right side works the same way: a nonzero etRightRadius replaces top-right and
        // bottom-right.
        if (etRightRadius != DEFAULT_RADIUS) {
            etTopRightRadius = etRightRadius;
            etBottomRightRadius = etRightRadius;
        }

        //获取背景颜色
        etBackgroundColor = a.getColor(R.styleable.WithBackgroundEditText_etBackgroundColor, ContextCompat.getColor(context, DEFAULT_BACKGROUND_COLOR));

        // Recycling hands the TypedArray back for reuse, so no attribute can be read from it after
        // this line.
        a.recycle();

        //设置成可获得焦点
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    /**
     * 动态设置背景色
     */
    public void setWithBackgroundColor(int etBackgroundColor) {
        // Only stored here; drawBackground applies the new colour the next time onDraw runs.
        this.etBackgroundColor = etBackgroundColor;
    }

    /**
     * 动态设置圆角半径
     */
    public void setWithRadius(int etRadius) {
        // A nonzero value overrides every per-corner radius at the next draw, and 0 returns to the
        // per-corner values.
        this.etRadius = etRadius;
    }

    /**
     * 动态设置左上角圆角半径
     */
    public void setWithTopLeftRadius(int etTopLeftRadius) {
        // Like the other corner setters, this has no visible effect while etRadius is nonzero.
        this.etTopLeftRadius = etTopLeftRadius;
    }

    /**
     * 动态设置右上角圆角半径
     */
    public void setWithTopRightRadius(int etTopRightRadius) {
        this.etTopRightRadius = etTopRightRadius;
    }

    /**
     * 动态设置左下角圆角半径
     */
    public void setWithBottomLeftRadius(int etBottomLeftRadius) {
        this.etBottomLeftRadius = etBottomLeftRadius;
    }

    /**
     * 动态设置右下角圆角半径
     */
    public void setWithBottomRightRadius(int etBottomRightRadius) {
        this.etBottomRightRadius = etBottomRightRadius;
    }


    /**
     * 绘制时重新设置圆角背景
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw paints the background before calling onDraw, so the drawable installed here is
        // the one the next pass paints.
        super.onDraw(canvas);
        drawBackground();
    }

    private void drawBackground() {
        //区别于EditTextView自带的背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        //设置圆角半径,对应左上角、右上角、右下角、左下角
        float[] radii = new float[]{etTopLeftRadius, etTopLeftRadius, etTopRightRadius, etTopRightRadius, etBottomRightRadius, etBottomRightRadius, etBottomLeftRadius, etBottomLeftRadius,};
        // The array holds x/y pairs clockwise from top-left, so each corner appears twice. For
        // example, top-left 4 fills the first two entries with 4. The sizes are already pixels,
        // read from the layout with getDimensionPixelSize.
        gradientDrawable.setCornerRadii(radii);
        // For example, etRadius 10 with corners 2, 4, 6 and 8 gives 10 on all four corners.
        if (etRadius != DEFAULT_RADIUS) {  //如果有值，则全部覆盖
            gradientDrawable.setCornerRadius(etRadius);
        }
        // With no attributes set, both colours resolve to transparent and the stroke width is 0,
        // so no box is visible.
        gradientDrawable.setColor(etBackgroundColor);
        // setStroke takes the width in pixels, matching the getDimensionPixelSize value read in
        // the constructor.
        gradientDrawable.setStroke(etStrokeWidth, etStrokeColor);
        // Each draw replaces whatever background is current, including one set in the layout XML.
        this.setBackground(gradientDrawable);
    }


}
