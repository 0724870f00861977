/*
 * Binds a ShareFileFragment's share and receive tab views to its fields, and sends clicks on the
 * two tab containers to myShareClick and myReceiveClick. The constructor looks up each view in the
 * source layout and keeps the two clickable views, so that unbind can later remove their
 * listeners. unbind must run after the constructor, and only once.
 */
package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class ShareFileFragment_ViewBinding implements Unbinder {
  private ShareFileFragment target;

  /**
   * Holds the lin_share container so that unbind can remove its click listener.
   */
  private View view2131296561;

  private View view2131296562;

  @UiThread
  public ShareFileFragment_ViewBinding(final ShareFileFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the quoted text names the field
    // in that error.
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.view_share = Utils.findRequiredView(source, R.id.view_share, "field 'view_share'");
    target.tv_receive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tv_receive'", TextView.class);
    target.view_receive = Utils.findRequiredView(source, R.id.view_receive, "field 'view_receive'");
    view = Utils.findRequiredView(source, R.id.lin_share, "method 'myShareClick'");
    view2131296561 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // myShareClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_receive, "method 'myReceiveClick'");
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myReceiveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFileFragment target = this.target;
    // Because target is cleared before the fields, a second unbind fails at once instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_share = null;
    target.view_share = null;
    target.tv_receive = null;
    target.view_receive = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
  }
}
