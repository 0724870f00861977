package com.common.rtlib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.common.rtlib.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RTToolbarFragment extends RTFragment {
    public TextView barTitleTv;
    public Toolbar toolbar;
    protected View rootView;

    private List<RTMenu> rightMenuList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation. It is detached from its old parent because a
        // view can have only one parent. Inflation and ButterKnife binding happen only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // With no layout, the super view is returned and the toolbar setup below is skipped.
            if (getLayoutId() <= 0) {
                return super.onCreateView(inflater, container, savedInstanceState);
            }
            try {
                rootView = inflater.inflate(R.layout.fragment_toolbar, container, false);
                toolbar = rootView.findViewById(R.id.toolbar);

                barTitleTv = (TextView) rootView.findViewById(R.id.toolbar_title);
                FrameLayout mContentLayout = (FrameLayout) rootView.findViewById(R.id.content);

                LayoutInflater.from(getActivity()).inflate(getLayoutId(), mContentLayout);

                ButterKnife.bind(this, rootView);

            } catch (InflateException e) {
                e.printStackTrace();
                throw e;
            }
        }
        // These run on every onCreateView, including when the cached rootView is reused.
        initToolbar();

        basicSetToolbar();

        return rootView;
    }

    View.OnClickListener naviListener;

    /**
     * The host must be an AppCompatActivity because of the cast. This fragment's toolbar becomes
     * the activity's action bar, so it is reapplied whenever the fragment becomes visible or its
     * menu is created on another toolbar.
     */
    protected void basicSetToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                //隐藏Toolbar 自动生成的Title
                actionBar.setDisplayShowTitleEnabled(false);
            }
            if (naviListener != null) {
                toolbar.setNavigationOnClickListener(naviListener);
            }
        }
    }

    protected abstract void initToolbar();

    /**
     * 可见时重新设置Toolbar
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // The hint can arrive before the fragment is attached, when getActivity is still null.
        if (isVisibleToUser && getActivity() != null) {
            basicSetToolbar();
        }
        super.setUserVisibleHint(isVisibleToUser);

    }
    /**
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        for (RTMenu rtMenu : rightMenuList) {
            menu.add(rtMenu.getTitle())
                    .setIcon(rtMenu.getIconRes())
                    .setOnMenuItemClickListener(rtMenu.getMenuItemClickListener())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // The action bar is reinstalled after the items are added so this fragment's toolbar is
        // the one in use. Only when the menu is another toolbar's: reinstalling it while it is in
        // use invalidates this menu, which is created again and comes back here without end.
        if (toolbar == null || menu != toolbar.getMenu()) {
            basicSetToolbar();
        }
    }



    protected void setBarTitle(String title) {
        if (!StringUtils.isEmpty(title))
            barTitleTv.setText(title);
    }

    /**
     * 自定义左侧图标和点击事件
     *
     * @param iconResId
     * @param listener  重新点击动作
     */
    protected void setLeftItem(int iconResId, View.OnClickListener listener) {
        toolbar.setNavigationIcon(iconResId);
        // This is applied in basicSetToolbar after setSupportActionBar, not set on the toolbar
        // here.
        naviListener = listener;

    }
    public void addRightMenuItem(RTMenu rtMenu) {
        rightMenuList.add(rtMenu);
    }

    public void clearRightMenu() {
        rightMenuList.clear();
    }

}
