/*
 * Connects NewNoteActivity's view fields to the views of its layout and wires the save and back
 * buttons to the activity's save and back methods. The constructor looks up each view by id,
 * failing if a required view is missing or of the wrong type, and keeps the two clickable views so
 * unbind can detach their listeners. unbind clears every field and listener and works once.
 */
package com.ky.yunpanproject.module.note.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;

import jp.wasabeef.richeditor.RichEditor;

public class NewNoteActivity_ViewBinding implements Unbinder {
  private NewNoteActivity target;

  private View view2131689710;

  private View view2131689630;

  @UiThread
  public NewNoteActivity_ViewBinding(NewNoteActivity target) {
    // With only the activity given, views are searched from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewNoteActivity_ViewBinding(final NewNoteActivity target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.mContainer, "field 'mContainer'", LinearLayout.class);
    target.noteTitle = Utils.findRequiredViewAsType(source, R.id.note_title, "field 'noteTitle'", EditText.class);
    target.richTextEditor = Utils.findRequiredViewAsType(source, R.id.richTextEditor, "field 'richTextEditor'", RichEditor.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.note_style = Utils.findRequiredViewAsType(source, R.id.note_style, "field 'note_style'", LinearLayout.class);
    target.setbold = Utils.findRequiredViewAsType(source, R.id.setbold, "field 'setbold'", TextView.class);
    target.addimage = Utils.findRequiredViewAsType(source, R.id.addimage, "field 'addimage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    view2131689710 = view;
    // DebouncingOnClickListener filters out repeat clicks that arrive in quick succession before
    // calling save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // Back has a click method but no field, so only the view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131689630 = view;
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
    NewNoteActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.noteTitle = null;
    target.richTextEditor = null;
    target.preview = null;
    target.next = null;
    target.note_style = null;
    target.setbold = null;
    target.addimage = null;
    target.save = null;

    view2131689710.setOnClickListener(null);
    view2131689710 = null;
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
  }
}
