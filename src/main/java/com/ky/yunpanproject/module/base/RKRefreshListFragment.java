/*
 * Supplies RTRefreshListFragment with the app's loading, error and empty layouts and
 * ApiConstants.DEFAULT_PAGE_SIZE as the paging size, and stays abstract so concrete list screens
 * extend it.
 */
package com.ky.yunpanproject.module.base;

import com.common.rtlib.base.RTRefreshListFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.ApiConstants;

public abstract class RKRefreshListFragment<T> extends RTRefreshListFragment<T> {
    @Override
    protected int getLoadingViewResId() {
        return R.layout.loading_view;
    }

    @Override
    protected int getErrorViewResId() {
        return R.layout.error_view;
    }

    @Override
    protected int getNoDataViewResId() {
        return R.layout.empty_view;
    }

    @Override
    protected int getDefaultPagingSize() {
        return ApiConstants.DEFAULT_PAGE_SIZE;
    }
}
