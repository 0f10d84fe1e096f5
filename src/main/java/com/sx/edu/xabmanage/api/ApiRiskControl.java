/*
 * Covers risk control: a paged list of inspection reports, and submitting and reading a
 * rectification form. The form is written and read by the pair of business type and commonId. The
 * values commitRectification posts are therefore the ones getInitiateRectification needs to find
 * the form again.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.InitiateRectificationModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.RiskControlListModel;

import java.util.HashMap;
import java.util.Map;

public class ApiRiskControl {

    /**
     * 风险管控列表
     * @param context
     * @param pageNum
     * @param treatmentState
     * @param model
     */
    public static void getRiskControlList(Context context, int pageNum, int treatmentState, ApiBase.ResponseModel<PageBean<RiskControlListModel>> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageSize", 20);
        paramMap.put("pageNum", pageNum);
        paramMap.put("treatmentState",treatmentState);//处置状态 1、待处置，2、已处置
        // hasRiskGrade is always true, so only graded reports are requested; treatmentState is
        // passed through as given.
        paramMap.put("hasRiskGrade",true);//是否评级 false:未评级，true:已评级
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/inspection_report/page", paramMap, model);
    }
    /**
     * 填写整改单-提交整改
     * @param context
     * @param ckId
     * @param rectificationPeriod
     * @param isStop
     * @param rectifyComments
     * @param model
     */
    public static void commitRectification(Context context,long ckId, String rectificationPeriod, int isStop, String rectifyComments,long commonId,
                                           int businessType,ApiBase.ResponseModel<Object> model) {
        Map<String, Object> paramMap = new HashMap<>();
        // id is always 0 and rectifyFileUrls is always an empty string, so this call sends no
        // attachments.
        paramMap.put("id", 0);
        paramMap.put("ckId", ckId);
        paramMap.put("rectificationPeriod", rectificationPeriod);
        paramMap.put("isStop", isStop);
        paramMap.put("rectifyComments", rectifyComments);
        paramMap.put("rectifyFileUrls", "");
        // businessType decides what commonId refers to; for example, type 1 pairs with a risk
        // report id, following the codes listed here.
        paramMap.put("type", businessType);// 业务类型 1、风险管控 2、食堂自查 3、提交整改单
        paramMap.put("commonId", commonId);// 巡检表/风管报告id
        ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/initiate_rectification/initiateRectification",paramMap, model);
    }

    /**
     * 查询整改单
     * @param context
     * @param commonId
     * @param model
     */
    public static void getInitiateRectification(Context context, int businessType,long commonId, ApiBase.ResponseModel<InitiateRectificationModel> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // The lookup uses the same type and commonId keys that commitRectification posts.
        paramMap.put("type", businessType);
        paramMap.put("commonId", commonId);
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/initiate_rectification/getInitiateRectification", paramMap, model);
    }
}
