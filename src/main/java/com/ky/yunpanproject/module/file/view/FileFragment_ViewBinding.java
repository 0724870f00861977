/*
 * Hooks FileFragment's three space buttons to their click methods. The constructor finds each view
 * by id in the given root and fails if one is absent. It stores each view so unbind can remove the
 * listener, clear the stored view and drop the fragment reference. Calling unbind twice throws
 * IllegalStateException.
 */
package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class FileFragment_ViewBinding implements Unbinder {
  private FileFragment target;

  private View view2131689765;

  private View view2131689766;

  private View view2131689767;

  @UiThread
  public FileFragment_ViewBinding(final FileFragment target, View source) {
    this.target = target;

    View view;
    // The local view variable is reused for each lookup, while each field keeps its own reference
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.teamspace, "method 'goTeamFragment'");
    view2131689765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTeamFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.personalspace, "method 'goPersonalFragment'");
    view2131689766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPersonalFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.sharespace, "method 'goShareFragment'");
    view2131689767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShareFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind call fail at the check above.
    target = null;

    view2131689765.setOnClickListener(null);
    view2131689765 = null;
    view2131689766.setOnClickListener(null);
    view2131689766 = null;
    view2131689767.setOnClickListener(null);
    view2131689767 = null;
  }
}
