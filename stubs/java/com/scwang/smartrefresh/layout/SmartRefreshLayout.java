// Stand-in for SmartRefreshLayout, written from the app's callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout: the support SwipeRefreshLayout (pull down to refresh, one
 * scrolling child), with SmartRefreshLayout's listener and finishRefresh().
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener type is spelt out: the simple name means SwipeRefreshLayout's own listener here.
     */
    @Override
    public RefreshLayout setOnRefreshListener(
            final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /**
     * Stops the refresh spinner.
     */
    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }
}
