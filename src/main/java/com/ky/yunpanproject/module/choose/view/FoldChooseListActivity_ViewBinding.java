/*
 * Attaches a debounced click handler from the cancel view to FoldChooseListActivity.cancel and
 * keeps that view so unbind can detach it. unbind may run only once.
 */
package com.ky.yunpanproject.module.choose.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class FoldChooseListActivity_ViewBinding implements Unbinder {
  private FoldChooseListActivity target;

  private View cancelView;

  @UiThread
  public FoldChooseListActivity_ViewBinding(FoldChooseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoldChooseListActivity_ViewBinding(final FoldChooseListActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the cancel method, when the layout has no cancel view.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoldChooseListActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
