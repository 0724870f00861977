/*
 * Base fragment that inflates its layout once, binds views with ButterKnife against that root, and
 * calls initData and then initView from onViewCreated. The root is kept in a field, so a later
 * onCreateView on the same instance reuses it instead of inflating again.
 */
package com.common.rtlib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：布局只加载一次并绑定视图，视图创建后依次调用 initData 和 initView
 */
public abstract class RTFragment extends Fragment implements ICallback {

    /**
     * Cached inflated layout that outlives one view lifecycle, so later onCreateView calls hand
     * back the same view.
     */
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of zero or below means there is no layout: the default Fragment result is
        // returned and nothing is bound.
        if (getLayoutId() <= 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The first call inflates and binds. On reuse, the cached view is first detached from its
        // old parent, because a view can have only one parent and adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so bound views exist here. Both hooks run again
        // each time the view is recreated.
        initData(savedInstanceState);
        initView();
    }
}
