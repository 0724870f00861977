/*
 * Connects the search view of PersonalNewFolderFragment to its goSearch method through a
 * debouncing click listener, and undoes that link in unbind. Construction requires a view with id
 * search under source. unbind may run once; a second call throws IllegalStateException because
 * target is already null.
 */
package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

public class PersonalNewFolderFragment_ViewBinding implements Unbinder {
  private PersonalNewFolderFragment target;

  private View viewSearch;

  @UiThread
  public PersonalNewFolderFragment_ViewBinding(final PersonalNewFolderFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search, "method 'goSearch'");
    viewSearch = view;
    // The debouncing listener ignores a click that arrives immediately after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
