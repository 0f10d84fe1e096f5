/*
 * Request builders for food sample retention: a filtered list, detail, destroy submission, warning
 * type list, warning submission and warning push. Optional filters are added only when set, so 0
 * or an empty string means "any". The sample id the caller carries from the list goes out as "id"
 * for detail and as "sampleId" for the warning calls.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SampleRetentionListDetailModel;
import com.sx.edu.xabmanage.model.SampleRetentionListModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiSampleRetention {
    /**
     * 留样列表
     * @param pageNum
     * @param mealDate
     * @param mealType
     * @param warningType
     * @param sampleStatus
     * @param ckOrDishName
     * @param model
     */
    public static void getSampleRetentionList(Context context, int pageNum, String mealDate,int mealType,int warningType,int sampleStatus,String ckOrDishName,
            ApiBase.ResponseModel<PageBean<SampleRetentionListModel>> model){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNum", pageNum);
        // Page size is fixed at 20.
        paramMap.put("pageSize", 20);
        // One date is sent as both start and end, giving a single-day range; with no date there is
        // no date bound at all.
        if(!TextUtils.isEmpty(mealDate)){
            paramMap.put("mealDateStart", mealDate);
            paramMap.put("mealDateEnd", mealDate);
        }
        if(!TextUtils.isEmpty(ckOrDishName))
            paramMap.put("ckOrDishName", ckOrDishName);
        if(mealType != 0)
            paramMap.put("mealType", mealType);
        if(warningType != 0)
            paramMap.put("warningType", warningType);
        // The status filter is sent under the key sampleStatusQuery, not sampleStatus.
        if(sampleStatus != 0)
            paramMap.put("sampleStatusQuery", sampleStatus);
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/app/dishsample/dishSampleInfo/page", paramMap, model);
    }

    /**
     * 填写销毁记录-提交销毁
     * @param context
     * @param sampleInfoId
     * @param voucherImages
     * @param model
     */
    public static void commitDestroySampleInfo(Context context,long sampleInfoId, String voucherImages, long destroyBy,
                                               ApiBase.ResponseModel<Object> model) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", sampleInfoId);
        paramMap.put("destroyVoucher", voucherImages);
        paramMap.put("destroyBy", destroyBy);
        // destroySystype is fixed at 203 for every destroy submission; voucherImages goes in as a
        // single string under destroyVoucher.
        paramMap.put("destroySystype",203);

        ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER
                +"/mall4cloud_catering/c/app/dishsample/dishSampleInfo/commitDestroySampleInfo",paramMap, model);
    }

    /**
     * 获取异常原因列表
     * @param context
     * @param model
     */
    public static void getAbnormalReasons(Context context,  ApiBase.ResponseModel<LinkedHashMap<String,String>> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // No parameters are sent. The result is typed as a LinkedHashMap, which keeps its entries
        // in insertion order, so anything built from it follows the order in which the entries
        // were filled.
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/app/dishsample/dishSampleWarningInfo/getWarningTypes", paramMap, model);
    }

    /**
     * 异常原因提交
     * @param context
     * @param sampleId
     * @param warningType
     * @param model
     */
    public static void commitDishSampleWarning(Context context,long sampleId, int warningType,
                                               ApiBase.ResponseModel<Object> model) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("sampleId", sampleId);
        // The sample's id goes under sampleId here, the same key that sendSampleWarning uses.
        paramMap.put("warningType", warningType);

        ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER
                +"/mall4cloud_catering/e/app/dishsample/dishSampleWarningInfo/commitDishSampleWarning",paramMap, model);
    }

    /**
     * 留样信息详情
     * @param context
     * @param sampleDishId
     * @param model
     */
    public static void getSampleRetentionInfo(Context context, long sampleDishId,
            ApiBase.ResponseModel<SampleRetentionListDetailModel> model){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("id", sampleDishId);
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/app/dishsample/dishSampleInfo/viewSampleInfo", paramMap, model);
    }

    /**
     * 推送预警通知
     * @param context
     * @param sampleDishId
     * @param model
     */
    public static void sendSampleWarning(Context context,long sampleDishId, ApiBase.ResponseModel<Object> model){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("sampleId", sampleDishId);
        // The push is issued with ApiBase3.get and carries only the sample id; the callback
        // receives no typed result.
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/app/dishsample/dishSampleWarningInfo/sendSampleWarning", paramMap, model);
    }
}
