/*
 * Builds the satisfaction survey requests. The survey list and the answer list both fix the page
 * size at 20 and send real=1, then add optional filters. Creating a survey uses post and both
 * updates use put; the create and the full update take a map the caller assembled. Statistics for
 * a survey are read by surveyId alone.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.utils.StringUtils;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SatisfactionDetailResultModel;
import com.sx.edu.xabmanage.model.SatisfactionDetailStatisticsModel;
import com.sx.edu.xabmanage.model.SatisfactionListModel;

import java.util.HashMap;
import java.util.Map;

public class ApiSatisfaction {
    /**
     * 获取满意度列表
     *
     * @param pageNum
     * @param model
     * @param fromType 1是来自的学校 0是面向学校的
     */
    public static void getSatisfactionList(Context context, int pageNum, long ckId, int status,int isFirst,int fromType,String name, ApiBase.ResponseModel<PageBean<SatisfactionListModel>> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageSize", 20);
        paramMap.put("pageNum", pageNum);
        // fromType is always sent, and it also decides which side the ckId filter below applies
        // to.
        paramMap.put("fromType", fromType);
        paramMap.put("real", 1);
        if(!TextUtils.isEmpty(name)){
            paramMap.put("name", name);
        }

        // A nonzero ckId goes under toCkId when fromType is 1 and under fromCkId otherwise; for
        // example, fromType 0 with ckId 7 sends fromCkId=7.
        if(ckId != 0)
        {
            if(fromType == 1)
                paramMap.put("toCkId", ckId);
            else
                paramMap.put("fromCkId", ckId);
        }

        // The caller's status is one higher than the server value so that 0 can mean no filter: a
        // status of 1 is sent as 0, and 2 is sent as 1.
        if(status != 0){
            paramMap.put("status", status-1);
        }
        // isFirst uses -1 as its no-filter value, so 0 remains a real filter.
        if(isFirst != -1)
            paramMap.put("isFirst", isFirst);

        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/information/survey/pageSurvey", paramMap, model);
    }

    /**
     * 新增满意度
     * @param context
     * @param paramMap 调查名称、状态、调查备注的调查对象（教育局人员，学校人员）、生效时间
     * @param model
     */
    public static void addSatisfaction( Context context, Map<String, Object> paramMap, ApiBase.ResponseModel<Object> model ){
       ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/information/survey/addSurvey",
               paramMap, model);
    }

    /**
     * 修改满意度问卷状态
     *
     * @param id     问卷id
     * @param status 对应为取消发布
     * @param model
     */
    public static void changeSurveyStatus(Context context, long id, int status, ApiBase.ResponseModel<Object> model) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("id", id);
        paramMap.put("status", status);
        // Status changes go out through ApiBase3.put with only id and status.
        ApiBase3.put(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/information/survey/changeSurveyStatus", paramMap, model);
    }

    /**
     * 修改满意度
     * @param context
     * @param paramMap 调查名称、状态、调查备注的调查对象（教育局人员，学校人员）、生效时间
     * @param model
     */

    public static void changeSatisfaction( Context context, Map<String, Object> paramMap, ApiBase.ResponseModel<Object> model )
    {
        ApiBase3.put(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/information/survey/updateSurvey",
                paramMap, model);
    }

    /**
     * 查看满意度十录详情
     * @param context
     * @param pageNum
     * @param surveyId
     * @param keyword
     * @param model
     */
    public static void getPageSurveyInfo( Context context, int pageNum, long surveyId, String keyword, ApiBase.ResponseModel<SatisfactionDetailResultModel> model ){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageSize", 20);
        paramMap.put("pageNum", pageNum);
        if(surveyId != 0)
        {
            paramMap.put("surveyId", surveyId);
        }
        if(!TextUtils.isEmpty(keyword)){
            // The keyword fills only one field. If StringUtils.isNumeric accepts it, it is sent as
            // phone; otherwise it is sent as name. So "12345" searches by phone and "abc" by name.
            if(StringUtils.isNumeric(keyword)){
                paramMap.put("phone", keyword);
            }else{
                paramMap.put("name", keyword);
            }
        }
        paramMap.put("real", 1);

        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/information/survey/pageSurveyInfo",
                paramMap, model);
    }

    /**
     * 查看统计概况
     * @param context
     * @param surveyId
     * @param model
     */
    public static void getStatisticalDetails( Context context, long surveyId, ApiBase.ResponseModel<SatisfactionDetailStatisticsModel> model ){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // surveyId is sent even when it is 0, unlike getPageSurveyInfo, which leaves it out.
        paramMap.put("surveyId", surveyId);

        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/information/survey/getStatisticalDetails",
                paramMap, model);
    }
}
