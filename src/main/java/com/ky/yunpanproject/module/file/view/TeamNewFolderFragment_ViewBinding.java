/*
 * Binds the fragment's search view to goSearch through a debouncing click listener, and removes
 * that listener again in unbind. The fragment and view references are kept until unbind, which may
 * run only once.
 */
package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class TeamNewFolderFragment_ViewBinding implements Unbinder {
  private TeamNewFolderFragment target;

  private View searchView;

  @UiThread
  public TeamNewFolderFragment_ViewBinding(final TeamNewFolderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search, "method 'goSearch'");
    searchView = view;
    // The debouncing listener ignores repeat clicks that come in while a click is still being
    // handled, so a double tap does not push two search fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
