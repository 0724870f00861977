/*
 * Connects FileDownloadActivity's annotated fields to views in its layout and routes clicks on the
 * stop and back buttons to stopClick and back. The constructor looks up each view by id and fails
 * if one is missing or has the wrong type. It keeps the two clickable views so unbind can detach
 * their listeners and clear every bound field.
 */
package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class FileDownloadActivity_ViewBinding implements Unbinder {
  private FileDownloadActivity target;

  private View view2131689666;

  private View view2131689630;

  @UiThread
  public FileDownloadActivity_ViewBinding(FileDownloadActivity target) {
    // Without an explicit root view, the activity's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileDownloadActivity_ViewBinding(final FileDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.file_img = Utils.findRequiredViewAsType(source, R.id.file_img, "field 'file_img'", ImageView.class);
    target.file_name = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'file_name'", TextView.class);
    target.file_size = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'file_size'", TextView.class);
    target.down_progress = Utils.findRequiredViewAsType(source, R.id.down_progress, "field 'down_progress'", ProgressBar.class);
    target.down_speed = Utils.findRequiredViewAsType(source, R.id.down_speed, "field 'down_speed'", TextView.class);
    // The stop view is both a bound field and a click target, so it is looked up once, cast, and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.down_stop, "field 'down_stop' and method 'stopClick'");
    target.down_stop = Utils.castView(view, R.id.down_stop, "field 'down_stop'", TextView.class);
    view2131689666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopClick();
      }
    });
    target.layout_linear = Utils.findRequiredViewAsType(source, R.id.layout_linear, "field 'layout_linear'", LinearLayout.class);
    // The back view has no field in the activity; it is kept here only so its listener can be
    // cleared later.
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
    FileDownloadActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.file_img = null;
    target.file_name = null;
    target.file_size = null;
    target.down_progress = null;
    target.down_speed = null;
    target.down_stop = null;
    target.layout_linear = null;

    // Detaching the listeners means these views no longer reach the activity through their click
    // handlers.
    view2131689666.setOnClickListener(null);
    view2131689666 = null;
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
  }
}
