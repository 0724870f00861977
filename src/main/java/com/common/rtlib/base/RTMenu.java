/*
 * Holds a toolbar menu item's title, icon resource and click callback, and adapts that callback to
 * Android's MenuItem click listener interface.
 */
package com.common.rtlib.base;

import android.view.MenuItem;

/**
 * Toolbar 右侧菜单项
 */
public class RTMenu {

    private CharSequence title;
    private int iconRes;
    private RTMenuOnClickListener listener;

    public RTMenu(CharSequence title, int iconRes, RTMenuOnClickListener listener) {
        this.title = title;
        this.iconRes = iconRes;
        this.listener = listener;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Each call builds a new wrapper. It returns true so the click counts as handled, and the
     * stored listener is called without a null check, so it must be set.
     */
    public MenuItem.OnMenuItemClickListener getMenuItemClickListener() {
        return new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onClick();
                return true;
            }
        };
    }
}
