/*
 * Connects the search view in ShareNewFolderFragment's layout to goSearch, and keeps that view so
 * that unbind can remove the listener. The constructor throws if the layout has no search view.
 */
package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class ShareNewFolderFragment_ViewBinding implements Unbinder {
  private ShareNewFolderFragment target;

  private View view2131296966;

  @UiThread
  public ShareNewFolderFragment_ViewBinding(final ShareNewFolderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search, "method 'goSearch'");
    view2131296966 = view;
    // Debounced, so a quick double tap opens the search screen only once.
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
    ShareNewFolderFragment target = this.target;
    // A second unbind throws here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296966.setOnClickListener(null);
    view2131296966 = null;
  }
}
