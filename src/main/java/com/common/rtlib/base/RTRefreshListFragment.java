/*
 * Abstract paging list with pull-to-refresh and load-more. `initView` wires the refresh layout,
 * the RecyclerView and the adapter that the subclass creates in `initAdapter`. Pulling and
 * `refresh()` reset `pageIndex` to 1 and call `loadData(true)`; load-more increments it and calls
 * `loadData(false)`. The subclass answers each call with `loadComplete` or `loadError`, passing
 * the same flag. Those two methods restore the enabled state of pull and load-more, and they pick
 * the empty, no-data or error view. The listeners rely on the list, counter and paging size that
 * `initData` sets up.
 */
package com.common.rtlib.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.rtlib.R;
import com.common.rtlib.ui.RTHorizontalDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带下拉刷新和加载更多的分页列表
 */
public abstract class RTRefreshListFragment<E> extends RTFragment implements
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Assigned by the subclass in `initAdapter`; `initView` uses it right after that call.
     */
    protected BaseQuickAdapter adapter;
    /**
     * Rows gathered across pages: replaced on refresh, appended on load-more. After each change
     * the adapter only receives `notifyDataSetChanged`.
     */
    protected List<E> dataList;
    /**
     * The full-page size. A page with fewer rows than this ends paging.
     */
    public int pagingSize;

    /**
     * The one-based page to request next. For example, two load-mores take it from 1 to 3, and a
     * failed load-more steps it back to 2.
     */
    protected AtomicInteger pageIndex;

    public SmartRefreshLayout customSwipeRefreshLayout;
    public RecyclerView recyclerView;

    protected RTHorizontalDividerItemDecoration defaultItemDecoration;


    /**
     * Cleared on every refresh and on refresh errors; nothing in this class adds to it.
     */
    protected ArrayList<String> imageIds;

    @Override
    public int getLayoutId() {
        return R.layout.layout_rt_refresh_list;
    }

    /**
     * When false, `initView` starts no load, and the first data arrives only through `firstLoad()`
     * or `refresh()`.
     */
    public boolean initLoading = true;  //是否加载显示第一次时候显示一个加载页面
    /**
     * When false, each successful refresh also ends load-more with its footer hidden.
     */
    public boolean enableLoadMore = true;  //是否开启加加载更多
    public boolean enableRefresh = true;  //是否开启下拉刷新

    @CallSuper
    @Override
    public void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        imageIds = new ArrayList<>();
        pageIndex = new AtomicInteger(1);  //分页从第一页开始
        // Read once here; later subclass changes to `pagingSize` still affect `loadComplete`.
        pagingSize = getDefaultPagingSize();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @CallSuper
    @Override
    public void initView() {
        recyclerView = rootView.findViewById(android.R.id.list);
        // The kept RecyclerView keeps its divider, so it is added only once.
        if (defaultItemDecoration == null) {
            defaultItemDecoration = new RTHorizontalDividerItemDecoration(getActivity());
            recyclerView.addItemDecoration(defaultItemDecoration);
        }
        customSwipeRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);


        // Load-more is switched off while a pull runs, so two loads don't overlap; `loadComplete`
        // turns it back on.
        customSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setEnableLoadMore(false);
                pageIndex.set(1);
                loadData(true);
            }
        });

        // `initAdapter` must assign `adapter` here, since the next line dereferences it.
        initAdapter();              // 在这里进行，类特定的属性
        // This fragment is the load-more listener, so `onLoadMoreRequested` below receives the
        // requests.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        // Inflated against the list's parent without attaching, so the adapter can take them as
        // empty views later.
        notDataView = LayoutInflater.from(getActivity()).inflate(getNoDataViewResId(),
                ((ViewGroup) recyclerView.getParent()), false);
        errorView = LayoutInflater.from(getActivity()).inflate(getErrorViewResId(),
                ((ViewGroup) recyclerView.getParent()), false);


        // Tapping the error view retries the first page with the loading view.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad();
            }
        });
        if (initLoading)
         firstLoad();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pulling is blocked while a page loads; `loadComplete` and `loadError` enable it again.
        customSwipeRefreshLayout.setEnabled(false);
        pageIndex.incrementAndGet();
        loadData(false);
    }

    public void refresh() {
        // Posted to the refresh layout, so the reset and reload run later on the UI thread.
        customSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return; // the list was left before this ran
                adapter.setEnableLoadMore(false);
                pageIndex.set(1);
                imageIds.clear();
                loadData(true);
            }
        });
    }

    /**
     * A refresh replaces the list and load more appends; both accept null data as empty. A page
     * shorter than pagingSize ends paging: with pagingSize 20, a 13-item
     * page means there are no more pages.
     */
    protected void loadComplete(boolean refresh, List<E> data) {
        // Both are re-enabled first; the branches below may switch them off again.
        adapter.setEnableLoadMore(true);
        customSwipeRefreshLayout.setEnabled(true);
        if (refresh) {
            dataList.removeAll(dataList);
            imageIds.clear();
            if (data != null)
                dataList.addAll(data);
            customSwipeRefreshLayout.finishRefresh();
            adapter.notifyDataSetChanged();
            // An empty refresh shows the no-data view and ends paging with its footer hidden.
            if (dataList.size() == 0) {
                adapter.setEmptyView(notDataView);
                customSwipeRefreshLayout.setEnabled(true);
                adapter.loadMoreEnd(true);
                adapter.setEnableLoadMore(false);
            } else {
                // For example, with `pagingSize` 20, a 20-row first page keeps load-more on
                // (subject to `enableLoadMore`).
                if (dataList.size() < pagingSize) {
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.setEnableLoadMore(enableLoadMore);
                }
            }
            if (!enableLoadMore) {
                adapter.setEnableLoadMore(false);
                adapter.loadMoreEnd(true);
            }
            if (!enableRefresh) {
                customSwipeRefreshLayout.setEnabled(false);
            }
        } else {
            // Appending: a null or short page ends paging with the end footer shown, and a full
            // page lets the next request through. For example, 20 of 20 rows leads to
            // `loadMoreComplete`.
            if (data != null)
                dataList.addAll(data);
            adapter.notifyDataSetChanged();
            if (data == null || data.size() < pagingSize) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Set after every completion, so it replaces the loading or error view that was shown
        // before.
        adapter.setEmptyView(notDataView);
    }

    protected void loadError(boolean refresh) {
        // A failed refresh empties the list and shows the error view with pulling disabled, so a
        // retry comes from tapping that view.
        if (refresh) {
            customSwipeRefreshLayout.finishRefresh();
            customSwipeRefreshLayout.setEnabled(false);
            pageIndex.set(1);
            dataList.clear();
            imageIds.clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(errorView);
        } else {
            // Undoes the increment from `onLoadMoreRequested`, so the next load-more asks for the
            // same page again.
            pageIndex.decrementAndGet();
            adapter.loadMoreFail();
            customSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * 重新加载
     */
    public void firstLoad() {
        // Shows the loading view and disables pulling until the load ends. Unlike `refresh()`, it
        // leaves `pageIndex` unchanged.
        customSwipeRefreshLayout.setEnabled(false);
        adapter.setEmptyView(getLoadingViewResId(), ((ViewGroup) recyclerView.getParent()));
        loadData(true);
    }

    /**
     * Both views are null until `initView` inflates them.
     */
    private View notDataView;
    private View errorView;

    public View getNotDataView() {
        return notDataView;
    }

    protected abstract int getNoDataViewResId();

    protected abstract int getErrorViewResId();

    protected abstract int getLoadingViewResId();

    /**
     * Fetch page `pageIndex`, then call `loadComplete` or `loadError` with the same `refresh`
     * value, or pull and load-more stay in their loading state.
     */
    protected abstract void loadData(boolean refresh);

    protected abstract int getDefaultPagingSize();

    /**
     * Must assign `adapter`.
     */
    protected abstract void initAdapter();


}
