/*
 * Connects ChooseUploadFolderActivity's title and back views to its fields, and sends clicks on
 * back, cancel, create-folder and confirm to its handlers. The constructor looks up each view
 * under the given root and fails if one is missing. unbind clears the fields and listeners and may
 * run only once.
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

public class ChooseUploadFolderActivity_ViewBinding implements Unbinder {
  private ChooseUploadFolderActivity target;

  private View view2131689630;

  private View view2131689646;

  private View view2131689654;

  private View view2131689655;

  @UiThread
  public ChooseUploadFolderActivity_ViewBinding(ChooseUploadFolderActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseUploadFolderActivity_ViewBinding(final ChooseUploadFolderActivity target,
      View source) {
    this.target = target;

    View view;
    target.title_foldname = Utils.findRequiredViewAsType(source, R.id.title_foldname, "field 'title_foldname'", TextView.class);
    // The back view is looked up once and serves both as the back field and as the trigger for
    // backTo.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backTo'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131689630 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap on back pops one folder, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.createfolder, "method 'createFolder'");
    view2131689654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.createFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmfolder, "method 'confirmFolder'");
    view2131689655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirmFolder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseUploadFolderActivity target = this.target;
    // target is nulled before anything else, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_foldname = null;
    target.back = null;

    // Removing the listeners drops the references to the activity held by the anonymous listener
    // classes.
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689654.setOnClickListener(null);
    view2131689654 = null;
    view2131689655.setOnClickListener(null);
    view2131689655 = null;
  }
}
