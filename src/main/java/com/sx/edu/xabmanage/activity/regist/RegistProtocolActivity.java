/*
 * Renders the service-terms HTML from the text templates in a WebView and lets a link inside it
 * open PrivatePolicyActivity. A script appended to the fetched HTML defines jumpPrivacyPolicy,
 * which on Android calls the method this activity exposes to the page as window.android. On load
 * failure the server's description is shown in a message dialog.
 */
package com.sx.edu.xabmanage.activity.regist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.api.ApiTextTemplate;
import com.lorbera.framework.model.AppTextTemplateModel;
import com.lorbera.framework.ui.BaseActivity;
import com.sx.edu.xabmanage.R;

public class RegistProtocolActivity extends BaseActivity{
    private WebView wv_webview;

    // Script appended to the terms page so its link can open the privacy policy natively
    private String addHtml = "<script>" +
            "function jumpPrivacyPolicy(){" +
            "if(window['webkit']&&window['webkit']['messageHandlers']){" +
            "window['webkit']['messageHandlers']['jumpPrivacyPolicy'].postMessage('')" +
            "}else if(window['android']){" +
            "window['android']['jumpPrivacyPolicy']('')" +
            "}}" +
            "</script>";
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_regist_protocol;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("服务协议",true);
        wv_webview = $(R.id.wv_webview);
        wv_webview.getSettings().setJavaScriptEnabled(true);
        wv_webview.getSettings().setBuiltInZoomControls(true);
        wv_webview.getSettings().setDisplayZoomControls(false);
        wv_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Registers this activity as the page's "android" object before anything loads, so the
        // appended script finds window.android when the link calls it.
        wv_webview.addJavascriptInterface(this,"android");

        loadData();
    }

    private void loadData(){
        mDialog.showLoadingDialog();
        ApiTextTemplate.getUaTemplateData(mContext, new ApiBase.ResponseModel<AppTextTemplateModel>() {
            @Override
            public void onSuccess(AppTextTemplateModel data) {
                mDialog.closeDialog();
                String content = data.getEduServiceTerms();
                // addHtml follows the terms so the function is defined once the page is parsed;
                // the host address serves as the base URL for relative links.
                wv_webview.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(),content + addHtml, "text/html", "UTF-8",null);


            }

            @Override
            public void onFailure(String errCode, String description) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,description);
            }
        });

    }

    /**
     * The annotation makes the method callable from page script. The string argument is unused,
     * and WebView delivers the call on its own background thread rather than the main thread.
     */
    @JavascriptInterface
    public void jumpPrivacyPolicy(String str){
        startActivity(new Intent(mContext,PrivatePolicyActivity.class));

    }

}
