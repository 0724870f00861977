package com.ky.yunpanproject.module.main.view;

import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

/**
 * 底部带文字的标签：选中时换图标和文字颜色
 */
public class ItemView extends NormalItemView {
    private MainActivity activity;
    private int mDefaultTextColor;
    private int mCheckedTextColor;

    public ItemView(MainActivity ctx, int mDefaultTextColor, int mCheckedTextColor) {
        super(ctx);
        this.activity = ctx;
        this.mDefaultTextColor = mDefaultTextColor;
        this.mCheckedTextColor = mCheckedTextColor;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            mIcon.setBackgroundResource(mCheckedDrawable);
            mTitle.setTextColor(activity.getResources().getColor(mCheckedTextColor));
        } else {
            mIcon.setBackgroundResource(mDefaultDrawable);
            mTitle.setTextColor(activity.getResources().getColor(mDefaultTextColor));
        }
    }
}
