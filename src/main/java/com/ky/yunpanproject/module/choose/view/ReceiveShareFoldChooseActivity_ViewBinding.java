/*
 * Binds the views of ReceiveShareFoldChooseActivity with ButterKnife, including the bottom bar
 * that the fragment shows and hides. The constructor fills the activity's title, bottom layout,
 * confirm and back fields. It attaches debounced click listeners that call confirmFolder, backTo,
 * cancel and createFolder. The four clickable views are kept so unbind() can detach them, and
 * unbind() fails if it is called twice.
 */
package com.ky.yunpanproject.module.choose.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class ReceiveShareFoldChooseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null value here means the bindings are already gone.
   */
  private ReceiveShareFoldChooseActivity target;

  /**
   * Kept only so that unbind() can remove the click listener from this view. The same applies to
   * the three fields below.
   */
  private View view2131689630;

  private View view2131689646;

  private View view2131689654;

  private View view2131689655;

  @UiThread
  public ReceiveShareFoldChooseActivity_ViewBinding(ReceiveShareFoldChooseActivity target) {
    // Uses the decor view as the search root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveShareFoldChooseActivity_ViewBinding(final ReceiveShareFoldChooseActivity target,
      View source) {
    this.target = target;

    View view;
    target.title_foldname = Utils.findRequiredViewAsType(source, R.id.title_foldname, "field 'title_foldname'", TextView.class);
    // The fragment later toggles layout_bottom through bottomLayoutVisiable, so this field must be
    // bound before the first load.
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    // The confirm view is both stored as a field and given a click handler, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.confirmfolder, "field 'confirmfolder' and method 'confirmFolder'");
    target.confirmfolder = Utils.castView(view, R.id.confirmfolder, "field 'confirmfolder'", TextView.class);
    view2131689655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backTo'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131689630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backTo();
      }
    });
    // cancel and createfolder are bound only for clicks. The activity has no field for them.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.createfolder, "method 'createFolder'");
    view2131689654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createFolder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveShareFoldChooseActivity target = this.target;
    // Checked before anything else, so a repeated call throws instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they no longer point at the old view tree.
    target.title_foldname = null;
    target.layout_bottom = null;
    target.confirmfolder = null;
    target.back = null;

    // Detaching each listener breaks its reference back to the activity before the stored view is
    // dropped.
    view2131689655.setOnClickListener(null);
    view2131689655 = null;
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689654.setOnClickListener(null);
    view2131689654 = null;
  }
}
