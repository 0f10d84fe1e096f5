/*
 * Builds the requests for the platform text template and hands each one to ApiBase3 with the
 * caller's callback, which is typed to receive an AppTextTemplateModel. getTemplateData sends a
 * POST under HOST_SERVER with parameters built from an empty map. getUaTemplateData sends a GET
 * under HOST_NEW_SERVER and picks its path from the token and diner data stored in
 * BasePreferences.
 */
package com.lorbera.framework.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.model.AppTextTemplateModel;
import com.lorbera.framework.net.RequestEntityBuilder2;

import java.util.HashMap;
import java.util.Map;

public class ApiTextTemplate {
    /**
     * 獲取平台模板
     * 方法： post
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void getTemplateData(Context context, ApiBase.ResponseModel<AppTextTemplateModel> callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The source map is empty, so the request carries only what RequestEntityBuilder2.build
        // puts in.
        Map<String, Object> params = RequestEntityBuilder2.build(paramsMap);
        ApiBase3.post(context, BaseRequestConst.HOST_SERVER + "/catering/workflow/platformTextTemplate/getAppTextTemplate", params, callback);
    }

    /**
     * 獲取平台模板
     */
    private static String getTextTemplateUrl() {
        return BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/c/app/information/platformTextTemplate";
    }

    /**
     * 通过app包名查找平台文本模板
     * 未登录或未选择就餐者时使用 ua 接口
     */
    public static void getUaTemplateData(Context context, ApiBase.ResponseModel<AppTextTemplateModel> model) {

        Map<String, Object> params = new HashMap<>();
        params.put("appPackage", "com.sx.edu.xabmanage");
        String url;
        // A blank stored token or a missing or empty dinersModels string selects the /ua/ path.
        // Only when both are non-empty is /getAppTextTemplate used; for example, a user who is
        // logged in but has no diner chosen still gets .../ua/getPlatformTextTemplate.
        if (TextUtils.isEmpty(BasePreferences.get("token", String.class)) ||
                TextUtils.isEmpty(BasePreferences.getPrefs().getString("dinersModels", null))) {
            url = getTextTemplateUrl() + "/ua/getPlatformTextTemplate";
        } else {
            url = getTextTemplateUrl() + "/getAppTextTemplate";
        }
        ApiBase3.get(context, url, params, model);
    }
}
