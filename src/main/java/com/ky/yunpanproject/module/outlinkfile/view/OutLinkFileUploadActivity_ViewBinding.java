/*
 * Connects OutLinkFileUploadActivity's file icon, name, size and folder-name views to its fields,
 * and sends clicks on cancel, the folder row and upload to its handlers. Each lookup fails at
 * construction if its view is missing. unbind clears the fields and listeners and may run only
 * once.
 */
package com.ky.yunpanproject.module.outlinkfile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class OutLinkFileUploadActivity_ViewBinding implements Unbinder {
  private OutLinkFileUploadActivity target;

  private View view2131689646;

  private View view2131689716;

  private View view2131689718;

  @UiThread
  public OutLinkFileUploadActivity_ViewBinding(OutLinkFileUploadActivity target) {
    // The window's decor view is the root, so this must run after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutLinkFileUploadActivity_ViewBinding(final OutLinkFileUploadActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup names the field it fills, and that name appears in the error if the view is
    // missing.
    target.file_img = Utils.findRequiredViewAsType(source, R.id.file_img, "field 'file_img'", ImageView.class);
    target.file_name = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'file_name'", TextView.class);
    target.file_size = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'file_size'", TextView.class);
    target.upload_foldername = Utils.findRequiredViewAsType(source, R.id.upload_foldername, "field 'upload_foldername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.folder_layout, "method 'goChooseFolderActivity'");
    view2131689716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goChooseFolderActivity();
      }
    });
    // The debounced listener ignores a click that comes while the previous one is still being
    // handled, so a quick double tap does not start the hash checks twice.
    view = Utils.findRequiredView(source, R.id.upload, "method 'upload'");
    view2131689718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.upload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OutLinkFileUploadActivity target = this.target;
    // target is nulled before the fields are cleared, so a second call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.file_img = null;
    target.file_name = null;
    target.file_size = null;
    target.upload_foldername = null;

    // Clearing the listeners drops the references to the activity held by the anonymous listener
    // classes.
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689716.setOnClickListener(null);
    view2131689716 = null;
    view2131689718.setOnClickListener(null);
    view2131689718 = null;
  }
}
