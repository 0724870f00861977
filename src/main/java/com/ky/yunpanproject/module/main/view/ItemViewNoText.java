/*
 * Bottom-tab item that shows only an icon: the title view is hidden and the icon is enlarged to a
 * centred 55dp square. setChecked swaps the icon background between the checked and default
 * drawables. It also recolours the hidden title with colour resource ids resolved through the
 * owning MainActivity. The two attribute-based constructors use the superclass setup instead.
 */
package com.ky.yunpanproject.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.rtlib.util.DimenUtils;
import com.ky.yunpanproject.R;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

public class ItemViewNoText extends NormalItemView {
    private MainActivity activity;
    /**
     * Colour resource ids, not colour values; setChecked turns them into colours with getColor.
     */
    private int mDefaultTextColor;
    private int mCheckedTextColor;

    public ItemViewNoText(MainActivity ctx, int mDefaultTextColor, int mCheckedTextColor) {
        super(ctx);
        this.activity = ctx;
        this.mDefaultTextColor = mDefaultTextColor;
        this.mCheckedTextColor = mCheckedTextColor;
        mTitle.setVisibility(GONE);
        // dpToPx returns a fractional pixel size that is cast to int; for example, 55dp at density
        // 2.0 gives 110 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) DimenUtils.dpToPx(55),
                (int) DimenUtils.dpToPx(55)
        );
        params.gravity = Gravity.CENTER;
        mIcon.setLayoutParams(params);
    }

    public ItemViewNoText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewNoText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Looks up the icon, title and message badge views by id in the inflated layout.
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        mMessages = (RoundMessageView) findViewById(R.id.messages);
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            // Set as the background rather than the image; mCheckedDrawable and mDefaultDrawable
            // are inherited fields.
            mIcon.setBackgroundResource(mCheckedDrawable);
            mTitle.setTextColor(activity.getResources().getColor(mCheckedTextColor));
        } else {
            mIcon.setBackgroundResource(mDefaultDrawable);
            mTitle.setTextColor(activity.getResources().getColor(mDefaultTextColor));
        }
    }
}
