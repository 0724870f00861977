/*
 * Connects an ActivateActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's matching field, and attaches click listeners that call the activity's
 * handlers; unbind reverses all of this. The four view fields keep the clicked views so that
 * unbind can remove their listeners. getcode and showpsw are both bound fields and click sources,
 * while activate and back are click sources only.
 */
package com.ky.yunpanproject.module.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class ActivateActivity_ViewBinding implements Unbinder {
  private ActivateActivity target;

  private View view2131689635;

  private View view2131689637;

  private View view2131689638;

  private View view2131689630;

  @UiThread
  public ActivateActivity_ViewBinding(ActivateActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivateActivity_ViewBinding(final ActivateActivity target, View source) {
    this.target = target;

    View view;
    // These required lookups throw if an id is missing or the view has the wrong type, and the
    // quoted description appears in the error message.
    target.companyname = Utils.findRequiredViewAsType(source, R.id.companyname, "field 'companyname'", TextView.class);
    target.phonenum = Utils.findRequiredViewAsType(source, R.id.phonenum, "field 'phonenum'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'getCode'");
    target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", TextView.class);
    view2131689635 = view;
    // The debouncing listener ignores a second click that arrives before the main thread has
    // finished handling the first, which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextView.class);
    view = Utils.findRequiredView(source, R.id.showpsw, "field 'showpsw' and method 'showPsw'");
    target.showpsw = Utils.castView(view, R.id.showpsw, "field 'showpsw'", ImageView.class);
    view2131689637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.activate, "method 'activateAccount'");
    view2131689638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131689630 = view;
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
    ActivateActivity target = this.target;
    // A second call to unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyname = null;
    target.phonenum = null;
    target.code = null;
    target.getcode = null;
    target.password = null;
    target.showpsw = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous listener classes.
    view2131689635.setOnClickListener(null);
    view2131689635 = null;
    view2131689637.setOnClickListener(null);
    view2131689637 = null;
    view2131689638.setOnClickListener(null);
    view2131689638 = null;
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
  }
}
