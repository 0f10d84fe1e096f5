/*
 * Shows one announcement, with the title in a TextView and the HTML body in a WebView. The body
 * passes through getNewContent, which sets every img to full width and auto height. addHtml is
 * appended after it so its script runs once the body's images exist. That script gives each image
 * a click handler, which sends the image list and the tapped index to showBigImage through the
 * object registered as "android". showBigImage then opens PhotoPagerActivity on that image.
 */
package com.sx.edu.xabmanage.activity.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.sx.edu.xabmanage.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

public class AnnouncementDetailActivity extends BaseActivity {


    private String content;
    private String title;

    private TextView tv_title;
    private WebView wv_webview;
    /**
     * Appended after the body. The script collects every img src in page order and records each
     * image's position. On a tap it sends JSON {imgList, index} to the iOS message handler when
     * one exists, and otherwise to window.android.
     */
    private String addHtml = "<style>body{word-break: break-all;}</style><script>var imgElements=document.getElementsByTagName('img');" +
            "var imgList=[];" +
            "for(var i=0;i<imgElements.length;i++){" +
            "var item=imgElements[i];" +
            "var url=item.src;"+
            "item.imgIndex=i;" +
            "imgList.push(url);"+
            "item.onclick=function(e){" +
            "var index=e.target.imgIndex;" +
            "var data={imgList:imgList,index:index};"+
            "console.log(data);"+
            "if(window.webkit&&window.webkit.messageHandlers){" +   //ios交互
            "window.webkit.messageHandlers.showBigImage.postMessage(JSON.stringify(data))"+
            "}else if(window.android){"+      //android交互
            "window.android.showBigImage(JSON.stringify(data))"+
            "}"+
            "}" +
            "}</script>";

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both values come from the launching intent; a missing key leaves the field null.
        content = extras.getString("content");
        title = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_announcement_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("详情", true);

        tv_title = $(R.id.tv_title);
        tv_title.setText(title);

        wv_webview = $(R.id.wv_webview);
        // JavaScript must be on for the appended click script to run, and the
        // addJavascriptInterface call below is what window.android resolves to.
        wv_webview.getSettings().setJavaScriptEnabled(true);
        wv_webview.getSettings().setBuiltInZoomControls(true);
        wv_webview.getSettings().setDisplayZoomControls(false);
        wv_webview.getSettings().setBuiltInZoomControls(true);
        wv_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        //图片允许
        wv_webview.getSettings().setBlockNetworkImage(false);
        wv_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_webview.addJavascriptInterface(this, "android");
        // The host server address serves as the base URL, so relative image and link paths in the
        // body resolve against it.
        wv_webview.loadDataWithBaseURL(
                 FrameworkLibManager.getLibListener().getHostServerAddr(),
                getNewContent(content) + addHtml,
                "text/html",
                "UTF-8",
                null
        );
    }

    /** Called by the click script with {imgList, index}: shows the tapped image among the page's images. */
    @JavascriptInterface
    public void showBigImage(String data) {
        try {
            // Malformed JSON or a missing key throws JSONException, and the call then ends without
            // opening the viewer.
            JSONObject json = new JSONObject(data);
            JSONArray imgList = json.getJSONArray("imgList");
            ArrayList<String> photos = new ArrayList<>();
            for (int i = 0; i < imgList.length(); i++) {
                photos.add(imgList.getString(i));
            }
            // current_item is the tapped image's position in photos; tapping the third of three
            // images sends index 2 along with all three URLs.
            startActivity(new Intent(mContext, PhotoPagerActivity.class)
                    .putExtra("current_item", json.getInt("index"))
                    .putStringArrayListExtra("photos", photos));
        } catch (JSONException e) {
        }
    }

    /**
     * Rewrites the HTML with Jsoup so every img gets the style height:auto;width:100%, replacing
     * any inline style it had. doc.toString serialises the whole parsed document, including the
     * html, head and body wrappers Jsoup adds. If parsing throws, the input is returned unchanged.
     */
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("style", "height:auto;width:100%");
            }

            htmltext = doc.toString();
        } catch (Exception e) {
        }

        return htmltext;

    }
}
