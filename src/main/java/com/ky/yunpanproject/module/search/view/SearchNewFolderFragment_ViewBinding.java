/*
 * Connects a SearchNewFolderFragment to its layout. The constructor finds the folder-name text and
 * the search frame in the given root view, assigns them to the fragment and sends clicks on the
 * back view to back(). unbind undoes this and can run only once.
 */
package com.ky.yunpanproject.module.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

/**
 * Binds SearchNewFolderFragment's views and its back click, and detaches them in unbind.
 */
public class SearchNewFolderFragment_ViewBinding implements Unbinder {
  private SearchNewFolderFragment target;

  private View viewHelpLeftBack;

  @UiThread
  public SearchNewFolderFragment_ViewBinding(final SearchNewFolderFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has a different type, and the
    // message names the field.
    target.foldername = Utils.findRequiredViewAsType(source, R.id.foldername, "field 'foldername'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.help_left_back, "method 'back'");
    viewHelpLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchNewFolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foldername = null;
    target.search = null;

    // Removing the listener drops the click handler's reference to the fragment.
    viewHelpLeftBack.setOnClickListener(null);
    viewHelpLeftBack = null;
  }
}
