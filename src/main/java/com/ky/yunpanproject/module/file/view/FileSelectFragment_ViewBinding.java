/*
 * Wires FileSelectFragment's annotated fields and tab click handlers to views found under a given
 * root, and undoes that wiring in unbind. The constructor resolves each id in source and stores
 * the view on the target. It then attaches a listener to each of the four tab layouts that
 * forwards the click to the matching handler. Those layouts are also kept in fields so unbind can
 * detach their listeners. After unbind, the target and its view fields are null and this binding
 * cannot be reused.
 */
package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class FileSelectFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as released.
   */
  private FileSelectFragment target;

  private View personalClickView;
  private View teamClickView;
  private View shareClickView;
  private View myshareClickView;

  @UiThread
  public FileSelectFragment_ViewBinding(final FileSelectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not a
    // TextView. The quoted text names the field in that error.
    target.tv_per = Utils.findRequiredViewAsType(source, R.id.tv_per, "field 'tv_per'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.tv_team = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tv_team'", TextView.class);
    target.tv_myshare = Utils.findRequiredViewAsType(source, R.id.tv_myshare, "field 'tv_myshare'", TextView.class);
    target.view_per = Utils.findRequiredView(source, R.id.view_per, "field 'view_per'");
    target.view_share = Utils.findRequiredView(source, R.id.view_share, "field 'view_share'");
    target.view_team = Utils.findRequiredView(source, R.id.view_team, "field 'view_team'");
    target.view_myshare = Utils.findRequiredView(source, R.id.view_myshare, "field 'view_myshare'");
    // line is bound like the others even though the fragment's shown code never reads it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    View view;
    view = Utils.findRequiredView(source, R.id.layout_per, "method 'personalClick'");
    personalClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run the
    // handler and its fragment transaction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_team, "method 'teamClick'");
    teamClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teamClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share, "method 'shareClick'");
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_myshare, "method 'myshareClick'");
    myshareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myshareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSelectFragment target = this.target;
    // A second unbind fails here instead of touching click views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the check above catches every later call.
    this.target = null;

    target.tv_per = null;
    target.tv_share = null;
    target.tv_team = null;
    target.tv_myshare = null;
    target.view_per = null;
    target.view_share = null;
    target.view_team = null;
    target.view_myshare = null;
    target.line = null;

    // Removing the listeners means the views no longer hold the fragment through the anonymous
    // click classes.
    personalClickView.setOnClickListener(null);
    personalClickView = null;
    teamClickView.setOnClickListener(null);
    teamClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    myshareClickView.setOnClickListener(null);
    myshareClickView = null;
  }
}
