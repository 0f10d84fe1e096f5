/*
 * Requests for the supervision side: the caller's inspection plans, the inspection report list,
 * and creating and reading a report. Every list call fixes the page size at 20 and type at 1.
 * getSupervisionReportList has two overloads on the same supervisionReport/page endpoint. One
 * filters by plan name and time; the other filters by treatment state with a fixed inspection
 * result.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SupervisionInspectionListModel;
import com.sx.edu.xabmanage.model.SupervisionReportModel;

import java.util.HashMap;
import java.util.Map;

public class ApiSupervision {
    /**
     * 教育局获取检查计划
     * @param context
     * @param pageNum
     * @param state
     * @param model
     */
    public static void getSupervisionPlanList(Context context,int pageNum,int state, ApiBase.ResponseModel<PageBean<SupervisionInspectionListModel>> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageSize", 20);
        paramMap.put("pageNum", pageNum);
        paramMap.put("type", 1);// 1：主体监督(教育局) 2：食堂上上墙
        // state is sent as given with no zero check, so every call carries a state filter.
        paramMap.put("state", state);// 计划展示状态（1，执行中 2，已完成、3，已过期）
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/supervision_plan/pageMyPlan", 
                paramMap, model);
    }

    /**
     * 教育局获取检查表
     * @param context
     * @param pageNum
     * @param planName
     * @param provingTime
     * @param model
     */
    public static void getSupervisionReportList(Context context,int pageNum,String planName,String provingTime, ApiBase.ResponseModel<PageBean<SupervisionReportModel>> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageSize", 20);
        paramMap.put("pageNum", pageNum);
        paramMap.put("type", 1);// 1：主体监督(教育局) 2：食堂上上墙
        // provingTime is left out when empty, but planName is always put, even when null or empty.
        if(!TextUtils.isEmpty(provingTime))
            paramMap.put("provingTime", provingTime);
        paramMap.put("planName", planName);
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/supervisionReport/page",
                paramMap, model);
    }

    /**
     * 检查计划执行 创建检查表对象
     * @param context
     * @param map
     * @param model
     */
    public static void created(Context context,Map<String, Object> map,ApiBase.ResponseModel<Object> model) {

        // The caller's map is posted as given; nothing is added here.
        ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/supervisionReport/created",
                map, model);
    }

    /**
     * 根据id获取检查表对象
     * @param context
     * @param model
     */
    public static void getInfo(Context context,long supervisionReportId,ApiBase.ResponseModel<SupervisionReportModel> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("supervisionReportId", supervisionReportId);
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/supervisionReport/getInfo",
                paramMap, model);
    }



    /**
     * 教育局-风险管控列表
     * @param context
     * @param pageNum
     * @param treatmentState
     * @param model
     */
    public static void getSupervisionReportList(Context context, int pageNum, int treatmentState, ApiBase.ResponseModel<PageBean<SupervisionReportModel>> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageSize", 20);
        paramMap.put("pageNum", pageNum);
        // The overload is picked by argument type: an int third argument selects this method, and
        // a String selects the plan-name version.
        paramMap.put("treatmentState",treatmentState);//处置状态 1、待处置，2、已处置
        // inspectionResult is fixed at 2, so this list asks only for that result code from the
        // list above.
        paramMap.put("inspectionResult",2);  // 检查结果（针对计划执行）0:全部 1:合格-优 2:不合格-严重 3:不合格-轻微 4:不合格-其它
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/supervisionReport/page",
                paramMap, model);
    }
}
