package com.ky.yunpanproject.module.file.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ky.yunpanproject.R;
import com.github.barteksc.pdfviewer.PDFView;

public class FilePdfPreviewActivity_ViewBinding implements Unbinder {
  private FilePdfPreviewActivity target;

  private View backView;

  @UiThread
  public FilePdfPreviewActivity_ViewBinding(FilePdfPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilePdfPreviewActivity_ViewBinding(final FilePdfPreviewActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.tvfilename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'tvfilename'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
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
    FilePdfPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.tvfilename = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
