// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), written from the app's callers.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

// Accepted by PDFView.Configurator.scrollHandle; there are no pages to scroll.
public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
