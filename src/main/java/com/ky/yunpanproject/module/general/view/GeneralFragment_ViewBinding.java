/*
 * Connects GeneralFragment's annotated fields and click methods to the views of its inflated
 * layout. The constructor looks up each view in source, stores tv_text1, tv_text2 and line on the
 * fragment, and attaches debounced click listeners that call lastestClick, collectClick and
 * goTransfer. unbind undoes all of this and may run only once.
 */
package com.ky.yunpanproject.module.general.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class GeneralFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private GeneralFragment target;

  /**
   * The clicked views are kept here only so unbind can detach their listeners later.
   */
  private View view2131689784;

  private View view2131689785;

  private View view2131689782;

  @UiThread
  public GeneralFragment_ViewBinding(final GeneralFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_text1, "field 'tv_text1' and method 'lastestClick'");
    target.tv_text1 = Utils.castView(view, R.id.tv_text1, "field 'tv_text1'", TextView.class);
    view2131689784 = view;
    // DebouncingOnClickListener ignores taps that land while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lastestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_text2, "field 'tv_text2' and method 'collectClick'");
    target.tv_text2 = Utils.castView(view, R.id.tv_text2, "field 'tv_text2'", TextView.class);
    view2131689785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectClick();
      }
    });
    // line is only bound as a field and gets no click handler.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.transfer, "method 'goTransfer'");
    view2131689782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTransfer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralFragment target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text1 = null;
    target.tv_text2 = null;
    target.line = null;

    // Detaching the listeners means the views no longer hold the fragment through their anonymous
    // callbacks.
    view2131689784.setOnClickListener(null);
    view2131689784 = null;
    view2131689785.setOnClickListener(null);
    view2131689785 = null;
    view2131689782.setOnClickListener(null);
    view2131689782 = null;
  }
}
