package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class TeamFileFragment_ViewBinding implements Unbinder {
  private TeamFileFragment target;

  @UiThread
  public TeamFileFragment_ViewBinding(TeamFileFragment target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
  }
}
