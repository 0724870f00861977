/*
 * Connects MyShareFoldChooseActivity's annotated fields and click handlers to its views, and
 * unbind undoes this. The constructor looks up each required view under the source root and
 * assigns the title, bottom layout, confirm and back fields. It also sets debouncing click
 * listeners that call confirmFolder, backTo, cancel and createFolder. The clicked views are kept
 * in fields so that unbind can detach their listeners.
 */
package com.ky.yunpanproject.module.choose.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class MyShareFoldChooseActivity_ViewBinding implements Unbinder {
  private MyShareFoldChooseActivity target;

  private View view2131689655;

  private View view2131689630;

  private View view2131689646;

  private View view2131689654;

  @UiThread
  public MyShareFoldChooseActivity_ViewBinding(MyShareFoldChooseActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyShareFoldChooseActivity_ViewBinding(final MyShareFoldChooseActivity target, View source) {
    this.target = target;

    View view;
    target.title_foldname = Utils.findRequiredViewAsType(source, R.id.title_foldname, "field 'title_foldname'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    // The confirm and back views serve as both a field and a click target, while cancel and
    // createfolder only get a listener.
    view = Utils.findRequiredView(source, R.id.confirmfolder, "field 'confirmfolder' and method 'confirmFolder'");
    target.confirmfolder = Utils.castView(view, R.id.confirmfolder, "field 'confirmfolder'", TextView.class);
    view2131689655 = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backTo'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131689630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.createfolder, "method 'createFolder'");
    view2131689654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createFolder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShareFoldChooseActivity target = this.target;
    // A second unbind call fails here because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_foldname = null;
    target.layout_bottom = null;
    target.confirmfolder = null;
    target.back = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view2131689655.setOnClickListener(null);
    view2131689655 = null;
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689654.setOnClickListener(null);
    view2131689654 = null;
  }
}
