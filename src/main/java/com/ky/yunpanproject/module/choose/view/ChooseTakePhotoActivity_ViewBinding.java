/*
 * Connects ChooseTakePhotoActivity to its layout. It fills the file-name box and the folder label
 * and attaches debounced handlers for cancel, folder choice and confirm. It keeps each clickable
 * view for unbind, which may run only once and leaves the activity's fields null.
 */
package com.ky.yunpanproject.module.choose.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class ChooseTakePhotoActivity_ViewBinding implements Unbinder {
  private ChooseTakePhotoActivity target;

  private View cancelView;
  private View choosefoldView;
  private View confirmView;

  @UiThread
  public ChooseTakePhotoActivity_ViewBinding(ChooseTakePhotoActivity target) {
    // Without an explicit source, views are looked up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTakePhotoActivity_ViewBinding(final ChooseTakePhotoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field or method, when the layout lacks the id, so binding
    // fails at once.
    target.filename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filename'", EditText.class);
    target.foldname = Utils.findRequiredViewAsType(source, R.id.foldname, "field 'foldname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancelClick'");
    cancelView = view;
    // Repeat clicks are ignored until the main thread has handled the first, so a double tap
    // cannot start two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.choosefold, "method 'choosefoldClick'");
    choosefoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosefoldClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTakePhotoActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filename = null;
    target.foldname = null;

    // Detaching the listeners stops the views from keeping the activity alive.
    cancelView.setOnClickListener(null);
    cancelView = null;
    choosefoldView.setOnClickListener(null);
    choosefoldView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
