/*
 * Requests the emergency plan list, filtered by status and paged 20 at a time, and submits an
 * audit decision for one plan. Both requests go through ApiBase3 to HOST_NEW_SERVER.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.EmergencyResponseListModel;
import com.sx.edu.xabmanage.model.PageBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：应急响应Api
 */
public class ApiEmergency {

    /**
     * 紧急预案（应急响应) 分页列表
     *
     * @param context       context
     * @param pageNum       当前页码
     * @param status        状态
     * @param responseModel 回调
     */
    public static void getEmergencyList(Context context, int pageNum, int status, final ApiBase.ResponseModel<PageBean<EmergencyResponseListModel>> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 20);
        params.put("pageNum", pageNum);
        // status is sent as given, with no local check.
        params.put("status", status);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/emergency";
        ApiBase3.get(context, url, params, responseModel);
    }

    //紧急预案（应急响应) 审核
    public static void audit(Context context, long id, boolean result, String rejectReason, final ApiBase.ResponseModel<Object> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // result is sent as a boolean, and rejectReason is put as given with no empty check,
        // unlike the audit calls in ApiEnter.
        params.put("result", result);
        params.put("rejectReason", rejectReason);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/emergency/audit";
        ApiBase3.put(context, url, params, responseModel);
    }
}
