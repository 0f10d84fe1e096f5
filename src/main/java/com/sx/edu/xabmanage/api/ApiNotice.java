/*
 * Builds requests for notifications and the survey dropdown. Both list methods read the same
 * notifications/page endpoint with a page size of 20. One filters by ckId, status and a date
 * range, and the other filters by surveyId. Detail and delete put the notification id into the
 * path rather than the parameters, and add posts a map the caller prepared.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.NoticeListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SurveyDownModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiNotice {

    /**
     * 通知列表
     * @param context
     * @param pageNum
     * @param status
     * @param ckId
     * @param dateRange
     * @param model
     */
    public static void getNoticeList(Context context, int pageNum, long ckId, int status, String dateRange, ApiBase.ResponseModel<PageBean<NoticeListModel>> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNum", pageNum);
        paramMap.put("pageSize", 20);
        // Zero means no filter for both ckId and status, so an id or status of 0 cannot be
        // queried.
        if(ckId != 0)
            paramMap.put("ckId", ckId);
        if(status != 0)
            paramMap.put("status", status);
        // dateRange is one comma-joined string: "start,end" splits into startTime=start and
        // endTime=end. A value with no comma sends no time filter, and any parts after the second
        // are ignored.
        if(!TextUtils.isEmpty(dateRange))
        {
            String[] dateRanges = dateRange.split(",");
            if(dateRanges.length>1)
            {
                paramMap.put("startTime", dateRanges[0]);
                paramMap.put("endTime", dateRanges[1]);
            }
        }
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/notifications/page", paramMap, model);
    }

    /**
     * 通知-删除
     * @param context
     * @param notifyId
     * @param model
     */
    public static void delete(Context context, long notifyId, ApiBase.ResponseModel<Object> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // The id is appended to the path and the map stays empty; getDetail uses the same path,
        // and the two differ only by the delete versus get call.
        ApiBase3.delete(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/notifications/"+notifyId, paramMap, model);
    }

    /**
     * 查看通知详情
     * @param context
     * @param notifyId
     * @param model
     */
    public static void getDetail(Context context, long notifyId, ApiBase.ResponseModel<NoticeListModel> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/notifications/"+notifyId, paramMap, model);
    }

    /**
     * 调查问卷下拉框相关
     * @param context
     * @param model
     */
    public static void getSurveyDown(Context context, ApiBase.ResponseModel<List<SurveyDownModel>> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/information/survey/getSurveyDown", paramMap, model);
    }


    /**
     * 发布新的通知
     * @param context
     * @param paramMap
     * @param model
     */
    public static void add( Context context, Map<String, Object> paramMap, ApiBase.ResponseModel<Object> model )
    {
       // No check or default is added here; the caller's map is posted exactly as given.
       ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/notifications", paramMap, model);
    }

    /**
     * 满意度详情--通知列表
     * @param context
     * @param pageNum
     * @param surveyId
     * @param model
     */
    public static void getSatisfactionDetailNoticeList( Context context, int pageNum, long surveyId, ApiBase.ResponseModel<PageBean<NoticeListModel>> model ){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNum", pageNum);
        paramMap.put("pageSize", 20);
        // A surveyId of 0 leaves the filter out, so only the paging fields are sent.
        if(surveyId != 0)
        {
            paramMap.put("surveyId", surveyId);
        }

        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/notifications/page", paramMap, model);
    }

}
