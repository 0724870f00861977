package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.ui.ZoomImageView;

public class FileImageActivity_ViewBinding implements Unbinder {
  private FileImageActivity target;

  private View backView;

  @UiThread
  public FileImageActivity_ViewBinding(FileImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileImageActivity_ViewBinding(final FileImageActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ZoomImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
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
    FileImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
