/*
 * Connects a SearchFileFragment to its layout. The constructor looks up the search box and the
 * content layout in the given root view, stores them in the fragment's fields and routes clicks on
 * the back view to back(). unbind reverses this and may run only once.
 */
package com.ky.yunpanproject.module.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

/**
 * Binds SearchFileFragment's views and its back click, and detaches them in unbind.
 */
public class SearchFileFragment_ViewBinding implements Unbinder {
  private SearchFileFragment target;

  private View viewHelpLeftBack;

  @UiThread
  public SearchFileFragment_ViewBinding(final SearchFileFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'search'", EditText.class);
    target.layout_search_content = Utils.findRequiredViewAsType(source, R.id.layout_search_content, "field 'layout_search_content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.help_left_back, "method 'back'");
    viewHelpLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFileFragment target = this.target;
    // A second unbind call fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.layout_search_content = null;

    viewHelpLeftBack.setOnClickListener(null);
    viewHelpLeftBack = null;
  }
}
