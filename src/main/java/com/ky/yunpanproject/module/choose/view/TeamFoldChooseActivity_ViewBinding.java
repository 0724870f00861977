/*
 * Connects TeamFoldChooseActivity to its layout. The constructor finds four views and stores them
 * in the activity's fields. It also attaches click listeners to four views that call
 * confirmFolder, backTo, cancel and createFolder. unbind undoes all of this once.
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

public class TeamFoldChooseActivity_ViewBinding implements Unbinder {
  private TeamFoldChooseActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view2131689655;

  private View view2131689630;

  private View view2131689646;

  private View view2131689654;

  @UiThread
  public TeamFoldChooseActivity_ViewBinding(TeamFoldChooseActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamFoldChooseActivity_ViewBinding(final TeamFoldChooseActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing from the layout or is not of the given type.
    target.title_foldname = Utils.findRequiredViewAsType(source, R.id.title_foldname, "field 'title_foldname'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.confirmfolder, "field 'confirmfolder' and method 'confirmFolder'");
    target.confirmfolder = Utils.castView(view, R.id.confirmfolder, "field 'confirmfolder'", TextView.class);
    view2131689655 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap confirms only once.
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
    // Cancel and create-folder have handlers only; the activity keeps no field for them.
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
    TeamFoldChooseActivity target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the views, so the binding no longer holds the activity.
    this.target = null;

    target.title_foldname = null;
    target.layout_bottom = null;
    target.confirmfolder = null;
    target.back = null;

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
