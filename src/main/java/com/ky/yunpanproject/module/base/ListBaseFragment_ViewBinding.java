/*
 * Binds two views of ListBaseFragment from a given root into the fragment's fields and clears them
 * on unbind. The constructor throws if either id is missing or has the wrong view type, and unbind
 * may be called only once.
 */
package com.ky.yunpanproject.module.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class ListBaseFragment_ViewBinding implements Unbinder {
  private ListBaseFragment target;

  @UiThread
  public ListBaseFragment_ViewBinding(ListBaseFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Looked up by the platform id android.R.id.list, so the layout must give the RecyclerView
    // that id.
    target.recyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListBaseFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before its fields are nulled, so this binding no longer
    // holds the fragment.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
