/*
 * Opens the page named by the "url" extra in a WebView built in code, which becomes the whole
 * screen, with JavaScript turned on.
 */
package com.lorbera.framework.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbera.framework.ui.BaseActivity;

/**
 * Shows the web page of the extra "url" inside the app.
 */
public class WebActivity extends BaseActivity {

    private String url;

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("url");
    }

    @Override
    protected int getContentViewLayoutID() {
        // Returns 0 because the content view is the WebView made in code in initViewsAndEvents.
        return 0;
    }

    @Override
    protected void initViewsAndEvents() {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

}
