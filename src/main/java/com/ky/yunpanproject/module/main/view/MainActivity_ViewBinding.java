/*
 * Looks up the main screen's views inside a root view, stores them into the activity's fields, and
 * wires click listeners that forward to the activity's handler methods. The constructor does all
 * lookups and wiring in one pass, and unbind undoes it. Lookups use the ButterKnife required-view
 * helpers, so a missing id or a wrong view type fails during construction rather than leaving a
 * null field. Every listener is a DebouncingOnClickListener, which suppresses rapid repeat clicks
 * across all bound views. The object must be unbound at most once, and only after it has been
 * constructed.
 */
package com.ky.yunpanproject.module.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.rtlib.ui.NoSwipeViewPager;
import com.ky.yunpanproject.R;

import me.majiajie.pagerbottomtabstrip.PageBottomTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the bindings as already
   * cleared, which makes a second unbind throw.
   */
  private MainActivity target;

  /**
   * Each of these View fields keeps a clicked view so that unbind can detach its listener; there
   * is one field per click binding.
   */
  private View view7f0900e8;

  private View view7f090106;

  private View view7f0901b8;

  private View view7f0900b1;

  private View view7f0900c8;

  private View view7f090140;

  private View view7f090257;

  private View view7f090176;

  private View view7f090238;

  private View view7f09013a;

  private View view7f0900ed;

  /**
   * The trans view has no field in the activity, so this is the only reference through which
   * unbind can reach its listener.
   */
  private View viewTrans;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoSwipeViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PageBottomTabLayout.class);
    target.frame_checked = Utils.findRequiredViewAsType(source, R.id.frame_checked, "field 'frame_checked'", FrameLayout.class);
    target.lin_checked = Utils.findRequiredViewAsType(source, R.id.lin_checked, "field 'lin_checked'", LinearLayout.class);
    target.lin_tab = Utils.findRequiredViewAsType(source, R.id.lin_tab, "field 'lin_tab'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The view is fetched untyped first so the same reference can be both cast into the field and
    // kept for the listener; the description string only appears in the error thrown when the id
    // is missing or the cast fails.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view7f0900e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectall, "field 'selectall' and method 'onCheckAll'");
    target.selectall = Utils.castView(view, R.id.selectall, "field 'selectall'", TextView.class);
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onShare'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", LinearLayout.class);
    view7f0901b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'onCollect'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", LinearLayout.class);
    view7f0900b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onDelete'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", LinearLayout.class);
    view7f0900c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.uncollect, "field 'uncollect' and method 'onUncollect'");
    target.uncollect = Utils.castView(view, R.id.uncollect, "field 'uncollect'", LinearLayout.class);
    view7f090140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUncollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.unshare, "field 'unshare' and method 'onUnshare'");
    target.unshare = Utils.castView(view, R.id.unshare, "field 'unshare'", LinearLayout.class);
    view7f090257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnshare();
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onDownload'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", LinearLayout.class);
    view7f090176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownload();
      }
    });
    target.unshare_text = Utils.findRequiredViewAsType(source, R.id.unshare_text, "field 'unshare_text'", TextView.class);
    target.frameHead = Utils.findRequiredViewAsType(source, R.id.frame_head, "field 'frameHead'", LinearLayout.class);
    target.allHead = Utils.findRequiredViewAsType(source, R.id.all_head, "field 'allHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.personal_head, "field 'personalHead' and method 'onHeadClick'");
    target.personalHead = Utils.castView(view, R.id.personal_head, "field 'personalHead'", ImageView.class);
    view7f090238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onMSGClick'");
    target.message = Utils.castView(view, R.id.message, "field 'message'", ImageView.class);
    view7f09013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMSGClick();
      }
    });
    // The field is named searcher but is bound to the search id, and clicks go to goSearcher.
    view = Utils.findRequiredView(source, R.id.search, "field 'searcher' and method 'goSearcher'");
    target.searcher = Utils.castView(view, R.id.search, "field 'searcher'", FrameLayout.class);
    view7f0900ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearcher();
      }
    });
    // This binding sets no activity field, only a click handler, so the activity never holds this
    // view.
    view = Utils.findRequiredView(source, R.id.trans, "method 'goTransfer'");
    viewTrans = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab = null;
    target.frame_checked = null;
    target.lin_checked = null;
    target.lin_tab = null;
    target.title = null;
    target.cancel = null;
    target.selectall = null;
    target.share = null;
    target.collect = null;
    target.delete = null;
    target.uncollect = null;
    target.unshare = null;
    target.download = null;
    target.unshare_text = null;
    target.frameHead = null;
    target.allHead = null;
    target.personalHead = null;
    target.personalName = null;
    target.message = null;
    target.searcher = null;

    // Removing the listeners drops the views' references to the captured activity; each held field
    // is then nulled so this binder keeps no views.
    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f0901b8.setOnClickListener(null);
    view7f0901b8 = null;
    view7f0900b1.setOnClickListener(null);
    view7f0900b1 = null;
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f090257.setOnClickListener(null);
    view7f090257 = null;
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
    view7f090238.setOnClickListener(null);
    view7f090238 = null;
    view7f09013a.setOnClickListener(null);
    view7f09013a = null;
    view7f0900ed.setOnClickListener(null);
    view7f0900ed = null;
    viewTrans.setOnClickListener(null);
    viewTrans = null;
  }
}
