/*
 * Connects FilePhotoImageActivity's annotated fields and its back handler to the views in its
 * layout, and undoes that on unbind. The constructor looks up required views by id with type
 * checks and attaches a click listener that calls back(). unbind clears the fields and the
 * listener.
 */
package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class FilePhotoImageActivity_ViewBinding implements Unbinder {
  private FilePhotoImageActivity target;

  /**
   * Holds the back view so that unbind can remove its listener later.
   */
  private View view2131689630;

  @UiThread
  public FilePhotoImageActivity_ViewBinding(FilePhotoImageActivity target) {
    // The activity's decor view is used as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilePhotoImageActivity_ViewBinding(final FilePhotoImageActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_h, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131689630 = view;
    // DebouncingOnClickListener ignores a rapid repeat tap, so back() is not run twice in a row.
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
    FilePhotoImageActivity target = this.target;
    // A second unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBar = null;

    view2131689630.setOnClickListener(null);
    view2131689630 = null;
  }
}
