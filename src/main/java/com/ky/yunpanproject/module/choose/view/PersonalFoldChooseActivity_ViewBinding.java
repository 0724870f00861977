/*
 * Binds the views of PersonalFoldChooseActivity with ButterKnife and routes clicks on four views
 * to its handler methods. The constructor looks up each view id under the given root and writes
 * the title, confirm and back views into the activity's fields. It keeps each clickable view so
 * that unbind() can later detach its listener. unbind() must be called at most once, because it
 * clears the target and then nulls the activity fields.
 */
package com.ky.yunpanproject.module.choose.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class PersonalFoldChooseActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(). A second unbind() treats this as the sign that the bindings were already
   * cleared.
   */
  private PersonalFoldChooseActivity target;

  /**
   * Holds the clickable view so unbind() can remove its listener. The same applies to the three
   * fields below.
   */
  private View view2131689630;

  private View view2131689646;

  private View view2131689654;

  private View view2131689655;

  @UiThread
  public PersonalFoldChooseActivity_ViewBinding(PersonalFoldChooseActivity target) {
    // Searches from the window's decor view, so the ids can be anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalFoldChooseActivity_ViewBinding(final PersonalFoldChooseActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup. If the id is absent or the view has another type, ButterKnife throws, and
    // the quoted description names the field in the message.
    target.title_foldname = Utils.findRequiredViewAsType(source, R.id.title_foldname, "field 'title_foldname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirmfolder, "field 'confirmfolder' and method 'confirmFolder'");
    target.confirmfolder = Utils.castView(view, R.id.confirmfolder, "field 'confirmfolder'", TextView.class);
    view2131689655 = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the first one has been
    // handled, so a double tap cannot confirm twice.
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
    PersonalFoldChooseActivity target = this.target;
    // Throws on a second call, so the listener views below are never dereferenced after they have
    // been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_foldname = null;
    target.confirmfolder = null;
    target.back = null;

    // Removing each listener drops the anonymous click classes, which hold a reference to the
    // activity.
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
