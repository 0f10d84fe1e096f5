// Stand-in for AndroidPdfViewer's scroll handle; the stand-in view draws nothing, so it holds nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
