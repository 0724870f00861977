/*
 * Displays a local PDF file with its name in a title view. The file path and name come from the
 * intent. The PDF view loads the file with a scroll handle and annotation rendering, and reports
 * page changes, load completion and errors back to this activity. A load error shows an alert
 * whose button closes the activity.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.rtlib.base.RTActivity;
import com.common.rtlib.base.RTDialogUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ky.yunpanproject.R;

import java.io.File;

public class FilePdfPreviewActivity extends RTActivity implements OnPageChangeListener, OnLoadCompleteListener, OnErrorListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.filename)
    TextView tvfilename;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_pdf;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // The "filepath" extra is required; new File(null) throws a NullPointerException before
        // anything is loaded.
        String filepath = getIntent().getStringExtra("filepath");
        String filename = getIntent().getStringExtra("filename");
        tvfilename.setText(filename);
        pdfView.setFitsSystemWindows(true);
        // The listeners and options only take effect because they are chained before load(), which
        // starts reading and rendering the file.
        pdfView.fromFile(new File(filepath))
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .onError(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {

                    }
                })
                .load();

    }


    @Override
    public void onPageChanged(int page, int pageCount) {

    }


    @Override
    public void onError(Throwable throwable) {
        // The activity stays open behind the alert until the user presses its button, so a broken
        // file never leaves a blank viewer without notice.
        RTDialogUtil.showSingleAlert(this, R.string.pdf_load_error, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finish();
            }
        });
    }

    @Override
    public void loadComplete(int nbPages) {
    }


    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
