/*
 * Supplies the same loading, error and empty layouts and ApiConstants.DEFAULT_PAGE_SIZE paging as
 * RKRefreshListFragment. The only difference is that it also declares IListCallBack.
 */
package com.ky.yunpanproject.module.base;

import com.common.rtlib.base.IListCallBack;
import com.common.rtlib.base.RTRefreshListFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.ApiConstants;

public abstract class RWRefreshListFragment<T> extends RTRefreshListFragment<T>implements IListCallBack {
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
