/*
 * Shows a local PDF file named in the intent extras, opened at a given page, with a Share action
 * in the title bar when a share URL is supplied. The viewer reports back through the three
 * listener interfaces this class implements. Page changes update pageNumber, load completion logs
 * the document metadata and bookmark tree, and page errors are logged.
 */
package com.sx.edu.xabmanage.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.shockwave.pdfium.PdfDocument;
import com.sx.edu.xabmanage.R;

import java.io.File;
import java.util.List;

/**
 * PDF预览页面
 */
public class PDFViewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    private static final String TAG = PDFViewActivity.class.getSimpleName();
    PDFView pdfView;
    String shareUrl;
    //分享图标
    String shareIcon = "http://assets.example/share/static/icon_pt.png";
    /**
     * Page to open at, taken from the extras and then updated on every page change.
     */
    Integer pageNumber = 0;
    String name;
    String filePath;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pdf_view;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing keys give null strings and page 0. A null filePath means nothing is loaded, and
        // a null shareUrl means no Share action is added.
        filePath = extras.getString("filePath");
        name = extras.getString("name");
        shareUrl = extras.getString("shareUrl");
        pageNumber = extras.getInt("pageNumber", 0);
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(name, true);
        if (shareUrl != null) {
            mTitleBarView.setRightText("分享", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FrameworkLibManager.getLibListener().toShare(PDFViewActivity.this, name, "", shareIcon, shareUrl);
                }
            });
        }
        pdfView = findViewById(R.id.pdfView);
        pdfView.setBackgroundColor(Color.LTGRAY);
        if (filePath != null) {
            displayFromUri(filePath);
        }
    }

    private void displayFromUri(String path) {
        // Uri.fromFile builds a file URI, so the extra must be a file-system path, not a content
        // URI.
        Uri uri = Uri.fromFile(new File(path));
        // Chained options, in order: start page, page listener, annotation rendering, load
        // listener, a draggable scroll handle, 10 dp gaps between pages and the page error
        // listener. load() then starts rendering.
        pdfView.fromUri(uri).defaultPage(pageNumber).onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this)).spacing(10) // in dp
                .onPageError(this).load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    /**
     * For content URIs this uses the provider's display name. It falls back to the URI's last path
     * segment when that lookup gives nothing or the scheme is different. The cursor is closed in
     * the finally block whether or not the read succeeds.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    @Override
    public void loadComplete(int nbPages) {
        // Logs the document metadata at error level for inspection only; the view is not changed.
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());
        printBookmarksTree(pdfView.getTableOfContents(), "-");

    }

    /**
     * Logs each bookmark's title and page index and recurses into its children with one more dash
     * per level. For example, a top entry prints with "-" and its child with "--".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tableOfContents, String sep) {
        for (PdfDocument.Bookmark b : tableOfContents) {
            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Only the index of the failing page is logged; the throwable is not.
        Log.e(TAG, "Cannot load page " + page);
    }
}
