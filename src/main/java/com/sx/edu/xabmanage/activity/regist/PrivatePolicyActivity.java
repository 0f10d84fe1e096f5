/*
 * Fetches the app's text templates through ApiTextTemplate and renders the privacy-policy HTML
 * from them in a WebView. A loading dialog covers the request, and on failure the server's
 * description is shown in a message dialog.
 */
package com.sx.edu.xabmanage.activity.regist;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.api.ApiTextTemplate;
import com.lorbera.framework.model.AppTextTemplateModel;
import com.lorbera.framework.ui.BaseActivity;
import com.sx.edu.xabmanage.R;

public class PrivatePolicyActivity extends BaseActivity {
    private WebView wv_webview;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_private_policy;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("隐私政策",true);

        wv_webview = $(R.id.wv_webview);
        // JavaScript is on, and pinch zoom is allowed while the on-screen zoom buttons stay
        // hidden.
        wv_webview.getSettings().setJavaScriptEnabled(true);
        wv_webview.getSettings().setBuiltInZoomControls(true);
        wv_webview.getSettings().setDisplayZoomControls(false);
        wv_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        loadData();
    }

    private void loadData(){
        mDialog.showLoadingDialog();
        ApiTextTemplate.getUaTemplateData(mContext, new ApiBase.ResponseModel<AppTextTemplateModel>() {
            @Override
            public void onSuccess(AppTextTemplateModel data) {
                mDialog.closeDialog();
                String content = data.getEduPrivacyPolicy();
                // With the host server address as base URL, relative links and images in the HTML
                // resolve against that server; no history URL is recorded.
                wv_webview.loadDataWithBaseURL(FrameworkLibManager.getLibListener().getHostServerAddr(),content, "text/html", "UTF-8",null);
            }

            @Override
            public void onFailure(String errCode, String description) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,description);
            }
        });

    }

}
