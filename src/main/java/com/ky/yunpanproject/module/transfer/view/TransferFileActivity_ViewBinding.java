/*
 * Binds the views of a TransferFileActivity to its fields and routes clicks on eight views to its
 * handler methods. unbind undoes both. The two-argument constructor does all the lookups against a
 * source view. The one-argument form passes the activity's window decor view, so it must run after
 * the activity's layout is in place. Each clickable view is kept in its own field so that unbind
 * can detach its listener, and unbind may succeed only once per binding.
 */
package com.ky.yunpanproject.module.transfer.view;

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

public class TransferFileActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null and uses that null to detect a
   * second call.
   */
  private TransferFileActivity target;

  /**
   * Each View field below holds one clickable view so that unbind can later clear its click
   * listener.
   */
  private View view2131689726;

  private View view2131689734;

  private View view2131689646;

  private View view2131689729;

  private View view2131689725;

  private View view2131689724;

  private View view2131689630;

  private View view2131689704;

  @UiThread
  public TransferFileActivity_ViewBinding(TransferFileActivity target) {
    // Looks up every view under the window's decor view, so the activity's layout must already be
    // inflated or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferFileActivity_ViewBinding(final TransferFileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type. A layout change therefore fails at bind time rather than at first
    // use.
    target.tv_down = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tv_down'", TextView.class);
    target.view_down = Utils.findRequiredView(source, R.id.view_down, "field 'view_down'");
    target.tv_up = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tv_up'", TextView.class);
    target.view_up = Utils.findRequiredView(source, R.id.view_up, "field 'view_up'");
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'bottomView'", LinearLayout.class);
    // One lookup into the shared local view serves both the field, which castView type-checks, and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'sendItems'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", LinearLayout.class);
    view2131689734 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its re-enable step, so a fast double tap calls sendItems once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendItems();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseAll, "field 'chooseAll' and method 'chooseAll'");
    target.chooseAll = Utils.castView(view, R.id.chooseAll, "field 'chooseAll'", TextView.class);
    view2131689725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131689630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose, "field 'choose' and method 'choose'");
    target.choose = Utils.castView(view, R.id.choose, "field 'choose'", TextView.class);
    view2131689724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose();
      }
    });
    // lin_down, lin_up and delete get only a listener, because the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.lin_down, "method 'downloadClick'");
    view2131689726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_up, "method 'uploadClick'");
    view2131689729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'deleteItems'");
    view2131689704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteItems();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // clearing the activity again.
    TransferFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_down = null;
    target.view_down = null;
    target.tv_up = null;
    target.view_up = null;
    target.bottomView = null;
    target.send = null;
    target.cancel = null;
    target.chooseAll = null;
    target.back = null;
    target.choose = null;

    // Removing each listener drops the anonymous class's reference to the activity, so a view that
    // outlives the activity does not keep it reachable.
    view2131689734.setOnClickListener(null);
    view2131689734 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689725.setOnClickListener(null);
    view2131689725 = null;
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
    view2131689724.setOnClickListener(null);
    view2131689724 = null;
    view2131689726.setOnClickListener(null);
    view2131689726 = null;
    view2131689729.setOnClickListener(null);
    view2131689729 = null;
    view2131689704.setOnClickListener(null);
    view2131689704 = null;
  }
}
