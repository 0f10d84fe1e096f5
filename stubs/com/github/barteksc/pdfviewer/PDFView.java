// Stand-in for AndroidPdfViewer's PDFView: reads the PDF, counts its pages and reports load and page changes; it renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private int pageCount;
    private PdfDocument.Meta meta = new PdfDocument.Meta(null);

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    /** Outlines are not read: the list is empty. */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        /**
         * Spacing is ignored in this stub, while AndroidPdfViewer puts that many dp between the
         * pages it draws.
         */
        public Configurator spacing(int dp) {
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        /**
         * In this stub the file is read and counted on the calling thread, so both listeners have
         * run before load() returns; AndroidPdfViewer opens the document in the background and
         * calls them later.
         */
        public void load() {
            String text;
            try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                    : getContext().getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) throw new IOException("not a PDF: " + uri);
            } catch (Exception e) {
                Log.e("PDFView", "load pdf error", e);
                return;
            }
            int count = 0;
            // The page count here is the number of "/Type /Page" matches in the raw bytes, while
            // the library takes it from Pdfium.
            for (Matcher m = PAGE.matcher(text); m.find(); ) count++;
            pageCount = count;
            meta = new PdfDocument.Meta(text);
            int currentPage = Math.max(0, Math.min(defaultPage, count - 1));
            if (onLoad != null) onLoad.loadComplete(count);
            if (onPageChange != null && count > 0) onPageChange.onPageChanged(currentPage, count);
        }
    }
}
