// Stand-in for AndroidPdfViewer's page-error callback (the stand-in renders no page, so it never fails one).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
