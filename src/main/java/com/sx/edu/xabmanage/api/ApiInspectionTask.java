/*
 * Builds the parameter maps for the inspection task endpoints and hands each one, with the
 * caller's callback, to ApiBase3, so results reach the caller only through that callback. Paging
 * uses a fixed page size and publishing posts a new task. Progress and result both look a task up
 * by the same "id" key, on two separate paths.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.InspectionTaskListModel;
import com.sx.edu.xabmanage.model.InspectionTaskProgressModel;
import com.sx.edu.xabmanage.model.InspectionTaskResultModel;
import com.sx.edu.xabmanage.model.PageBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ApiInspectionTask {

    /**
     * 巡检任务列表
     * @param context
     * @param pageNum
     * @param model
     */
    public static void getInspectionTaskList(Context context, int pageNum, ApiBase.ResponseModel<PageBean<InspectionTaskListModel>> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Page size is fixed at 20 here; callers choose only which page to read.
        paramMap.put("pageSize", 20);
        paramMap.put("pageNum", pageNum);
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/patrol/page", paramMap, model);
    }

    /**
     * 巡检任务-发布任务
     * @param context
     * @param date
     * @param projectArr
     * @param projects
     * @param model
     */
    public static void getInspectionTaskAdd(Context context, String date, JSONArray projectArr, int projects, ApiBase.ResponseModel<Object> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // eduId is always sent as 0, whatever the caller holds; the task itself is described by
        // date, the projectArr array and the projects count, which are put in unchanged.
        paramMap.put("eduId", 0);
        paramMap.put("date", date);
        paramMap.put("projectArr", projectArr);
        paramMap.put("projects", projects);

        ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/patrol", paramMap, model);
    }

    /**
     * 查询巡检任务进度
     */
    public static void getInspectionTaskProgress(Context context,  long patrolId, ApiBase.ResponseModel<InspectionTaskProgressModel> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Progress is read from the ".../result/app" path with the task id under "id";
        // getInspectionTaskResult sends the same key to ".../result" and delivers through a
        // ResponseModelTime callback instead of ResponseModel.
        paramMap.put("id", patrolId);
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/patrol/result/app", paramMap, model);
    }

    /**
     * 巡检任务查询结果
     * @param context
     * @param patrolId
     * @param model
     */
    public static void getInspectionTaskResult(Context context, long patrolId, ApiBase.ResponseModelTime<InspectionTaskResultModel> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("id", patrolId);
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/patrol/result", paramMap, model);
    }

}
