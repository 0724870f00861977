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

/**
 * Connects ChooseNewNoteActivity to its layout. The constructor finds the filename and foldname
 * views and stores them in the activity's fields, then attaches debounced click listeners that
 * call cancelClick, choosefoldClick and confirmClick. Each clicked view is kept so unbind can
 * detach its listener and clear every reference set here. unbind may run only once, and a second
 * call throws.
 */
public class ChooseNewNoteActivity_ViewBinding implements Unbinder {
  private ChooseNewNoteActivity target;

  /**
   * These clicked views are kept so unbind can remove their listeners.
   */
  private View view2131689646;

  private View view2131689651;

  private View view2131689652;

  @UiThread
  public ChooseNewNoteActivity_ViewBinding(ChooseNewNoteActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseNewNoteActivity_ViewBinding(final ChooseNewNoteActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id or a view of another type fails here rather than leaving a
    // null field.
    target.filename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filename'", EditText.class);
    target.foldname = Utils.findRequiredViewAsType(source, R.id.foldname, "field 'foldname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancelClick'");
    view2131689646 = view;
    // The debouncing listener ignores a click that arrives before clicks are re-enabled on the
    // main thread after the previous one, so a quick double tap on confirm does not start two
    // editors.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.choosefold, "method 'choosefoldClick'");
    view2131689651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosefoldClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirmClick'");
    view2131689652 = view;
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
    ChooseNewNoteActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of touching already cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filename = null;
    target.foldname = null;

    // Removing the listeners releases their hold on the activity through the captured target.
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689651.setOnClickListener(null);
    view2131689651 = null;
    view2131689652.setOnClickListener(null);
    view2131689652 = null;
  }
}
