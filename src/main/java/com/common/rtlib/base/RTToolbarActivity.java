/*
 * `setContentView` wraps the subclass layout in a shared toolbar layout and captures the toolbar,
 * title view and content frame. `initView` then installs that toolbar as the action bar, hides the
 * generated title and calls `initToolbar`. For this reason `setContentView` has to run before
 * `initView`. Right-side items queued with `addRightMenuItem` become always-visible actions each
 * time the options menu is created. Home clicks go back while no navigation listener is set.
 */
package com.common.rtlib.base;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.common.rtlib.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RTToolbarActivity extends RTActivity {

    public Toolbar toolbar;

    public TextView barTitleTv;

    // 中间的内容
    protected FrameLayout mContentLayout;

    // 当前层
    protected ViewGroup mRootLayout;

    /**
     * Read only when the options menu is created, so any change appears the next time the menu is
     * built.
     */
    private List<RTMenu> rightMenuList = new ArrayList<>();

    private int total;

    @CallSuper
    @Override
    public void initView() {

        // `toolbar` is assigned only in `setContentView`, so that must already have run.
        setSupportActionBar(toolbar);
        // 获取根视图
        mRootLayout = (ViewGroup) findViewById(android.R.id.content);
        // Show home button
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            //隐藏Toolbar 自动生成的Title
            actionBar.setDisplayShowTitleEnabled(false);

        }
        // Runs after the action bar is configured, so subclass settings apply on top of it.
        initToolbar();
    }

    /**
     * 查找列表
     *
     * @param contentLayout
     * @return
     */
    private RecyclerView requestRecycler(ViewGroup contentLayout) {
        // Depth-first search that returns the first RecyclerView found, checking a child's subtree
        // before later siblings. Returns null when there is none or `contentLayout` is null.
        if (null != contentLayout)
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View childView = contentLayout.getChildAt(i);
                RecyclerView recyclerView;
                if (childView instanceof RecyclerView) {
                    recyclerView = (RecyclerView) childView;
                    return recyclerView;
                } else if (childView instanceof ViewGroup) {
                    recyclerView = requestRecycler((ViewGroup) childView);
                    if (recyclerView != null) {
                        return recyclerView;
                    }
                }
            }
        return null;
    }


    /**
     * 使用activity_toolbar作为外层布局，把传入的布局放进内容区
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        super.setContentView(R.layout.activity_toolbar);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getHeight();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        barTitleTv = (TextView) findViewById(R.id.toolbar_title);
        mContentLayout = (FrameLayout) findViewById(R.id.content);

        // Inflating with a root attaches the subclass layout inside the content frame.
        LayoutInflater.from(this).inflate(layoutResID, mContentLayout);
    }

    protected abstract void initToolbar();

    protected void setBarTitle(String title) {
        // A null or empty title leaves the current text as it is.
        if (!StringUtils.isEmpty(title))
            barTitleTv.setText(title);
    }


    /**
     * Only checked in `onOptionsItemSelected`: while it is null, home goes back.
     */
    View.OnClickListener naviListener;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (RTMenu rtMenu : rightMenuList) {
            // Each queued item becomes a menu entry with its title, icon and listener, always
            // shown on the bar.
            menu.add(rtMenu.getTitle())
                    .setIcon(rtMenu.getIconRes())
                    .setOnMenuItemClickListener(rtMenu.getMenuItemClickListener())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Returning true makes the menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // app icon in action bar clicked; go back
        if (item.getItemId() == android.R.id.home && naviListener == null) {
            // `super` is still called below, even after going back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 自定义左侧图标和点击事件
     *
     * @param iconResId
     * @param listener
     */
    protected void setLeftItem(int iconResId, View.OnClickListener listener) {
        toolbar.setNavigationIcon(iconResId);
        // Navigation clicks go straight to `listener` instead of through `onOptionsItemSelected`.
        toolbar.setNavigationOnClickListener(listener);

    }



    public void addRightMenuItem(RTMenu rtMenu) {
        rightMenuList.add(rtMenu);
    }

    public void clearRightMenu() {
        rightMenuList.clear();
    }


    public Toolbar getToolbar() {
       return toolbar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRootLayout.removeAllViews();
    }
}
