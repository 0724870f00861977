/*
 * Base fragment for a paged RecyclerView list with pull-to-refresh. Subclasses build the adapter
 * in initAdapter and fetch data in loadData, and loadComplete and loadError update the list
 * afterwards. A first load, a pull refresh or a load-more request each set pageIndex and switch
 * off the competing gesture before calling loadData. loadComplete fills or extends items and uses
 * the page size to decide whether more pages can exist, while loadError rolls back the page
 * counter. The root view is kept across view recreation, so the list survives returning to this
 * fragment.
 */
package com.ky.yunpanproject.module.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ListBaseFragment<E> extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * A page with fewer items than this is treated as the last one.
     */
    protected final static int PAGE_SIZE = 12;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(android.R.id.list)
    protected RecyclerView recyclerView;

    protected View rootView;

    protected BaseQuickAdapter adapter;

    /**
     * When false, onCreateView starts no load, so loading must be triggered another way, for
     * example through refresh().
     */
    protected boolean initLoading  = true;

    private View errorView;

    InputMethodManager imm;

    public DividerItemDecoration mItemDecoration;

    /**
     * the next request page index
     */
    protected AtomicInteger pageIndex;

    protected List<E> items;

    protected View notDataView;

    Handler handler = new Handler();

    /**
     * Posting to the layout defers the call until it is attached, so the spinner shows before
     * onRefresh starts the request.
     */
    public void refresh() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        // initAdapter runs after items exists but before pageIndex is created, so it must not use
        // pageIndex.
        initAdapter();
        pageIndex = new AtomicInteger(1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
     // A kept root view is detached from its old parent so it can be returned again without an
     // already-has-parent error.
     if (rootView!=null){
         ViewGroup parent= (ViewGroup) rootView.getParent();
         if (parent!=null)
         parent.removeView(rootView);
     }else {
     try {
         rootView= inflater.inflate(R.layout.fragment_refresh_list,container,false);
     }catch (InflateException e){
      e.printStackTrace();
     }
        }
        ButterKnife.bind(this, rootView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The kept RecyclerView keeps its divider, so it is added only once.
        if (mItemDecoration == null) {
            mItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            mItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_horizontal));
            recyclerView.addItemDecoration(mItemDecoration);
        }
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        // Both state views are inflated again on each view creation, with the RecyclerView's
        // parent as their layout parent.
        notDataView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        // Tapping the error view is the way to retry, since loadError disables pull-to-refresh
        // after a failed refresh.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad();
            }
        });
        if (initLoading) {
            firstLoad();
        }
        return  rootView;
    }

    /**
     * Shows the loading view and disables both paging and pulling until loadComplete or loadError
     * turns them back on.
     */
    private void firstLoad() {
        adapter.setEnableLoadMore(false);
        swipeRefreshLayout.setEnabled(false);
        adapter.setEmptyView(R.layout.loading_view, (ViewGroup) recyclerView.getParent());
        pageIndex.set(1);
        loadData(true);
    }

    protected abstract void initAdapter();

    @Override
    public void onRefresh() {
        // Unlike firstLoad, this keeps the current rows visible and leaves the swipe gesture
        // enabled.
        adapter.setEnableLoadMore(false);
        pageIndex.set(1);
        loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pulling is blocked during paging. The counter moves first so loadData sees the next
        // page, for example 1 to 2, and loadError moves it back on failure.
        swipeRefreshLayout.setEnabled(false);
        pageIndex.incrementAndGet();
        loadData(false);
    }

    /**
     * Controls disabled before this call are re-enabled only in loadComplete or loadError, so each
     * call should end in one of them.
     */
    protected abstract void loadData(final boolean isRefresh);

    protected void loadComplete(boolean isRefresh, List<E> listData) {
        // Both controls are enabled by default; the branches below may turn paging off again.
        adapter.setEnableLoadMore(true);
        swipeRefreshLayout.setEnabled(true);
        if (isRefresh) {
            items.clear();
            items.addAll(listData);
            swipeRefreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            // An empty refresh shows the no-data view and ends paging. The header and empty view
            // are shown together only when a header exists.
            if (listData.size() == 0) {
                adapter.setEmptyView(notDataView);
                swipeRefreshLayout.setEnabled(true);
                adapter.loadMoreEnd(true);
                adapter.setEnableLoadMore(false);
                if (adapter.getHeaderLayout() != null) {
                    adapter.setHeaderAndEmpty(true);
                }else {
                    adapter.setHeaderAndEmpty(false);
                }

            } else if (listData.size() < PAGE_SIZE) {
                // A short first page means no next page: 7 items turn paging off, while 12 leave
                // it on.
                adapter.setEnableLoadMore(false);
            } else {
                adapter.setEnableLoadMore(true);
            }

        } else {
            items.addAll(listData);
            adapter.notifyDataSetChanged();
            // With 24 items in total, page 3 returns 0 items, so loadMoreEnd shows the end footer.
            // A full page of 12 calls loadMoreComplete and allows another request.
            if (listData.size() < PAGE_SIZE) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
        }

    }

    /**
     * After a failed refresh the list is emptied and only the error view remains. After a failed
     * load-more, the page counter is undone so a retry asks for the same page.
     */
    protected void loadError(boolean isRefresh) {
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
            pageIndex.set(1);
            items.clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(errorView);
        } else {
            pageIndex.decrementAndGet();
            adapter.loadMoreFail();
            swipeRefreshLayout.setEnabled(true);
        }
    }
    protected void popupInputMethodWindow(){
           // A zero delay still defers the toggle until the current message finishes, after the
           // view work already queued.
           handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                   imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
               }
           },0);
    }


}
