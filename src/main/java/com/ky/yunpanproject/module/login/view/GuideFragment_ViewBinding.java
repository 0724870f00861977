package com.ky.yunpanproject.module.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

/**
 * Wires GuideFragment's image, texts and start button; unbind reverses all of it.
 */
public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View viewGuideStart;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    target.guide_image = Utils.findRequiredViewAsType(source, R.id.guide_image, "field 'guide_image'", ImageView.class);
    target.guide_text1 = Utils.findRequiredViewAsType(source, R.id.guide_text1, "field 'guide_text1'", TextView.class);
    target.guide_text2 = Utils.findRequiredViewAsType(source, R.id.guide_text2, "field 'guide_text2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guide_start, "field 'guide_start' and method 'goLogin'");
    target.guide_start = Utils.castView(view, R.id.guide_start, "field 'guide_start'", TextView.class);
    viewGuideStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guide_image = null;
    target.guide_text1 = null;
    target.guide_text2 = null;
    target.guide_start = null;

    viewGuideStart.setOnClickListener(null);
    viewGuideStart = null;
  }
}
