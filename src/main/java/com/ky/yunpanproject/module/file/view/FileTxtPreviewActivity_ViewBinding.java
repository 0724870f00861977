/*
 * Binds FileTxtPreviewActivity's name label, WebView and back button, and releases them in unbind.
 * The one-argument constructor starts from the window's decor view so lookups cover the whole
 * activity. The two-argument one does the lookups, stores the views on the activity and routes
 * back clicks to back(). It keeps the back view so unbind can remove that listener.
 */
package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class FileTxtPreviewActivity_ViewBinding implements Unbinder {
  private FileTxtPreviewActivity target;

  private View backView;

  @UiThread
  public FileTxtPreviewActivity_ViewBinding(FileTxtPreviewActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileTxtPreviewActivity_ViewBinding(final FileTxtPreviewActivity target, View source) {
    this.target = target;

    target.tvfilename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'tvfilename'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", WebView.class);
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
    FileTxtPreviewActivity target = this.target;
    // Throws on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvfilename = null;
    target.txt_content = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
