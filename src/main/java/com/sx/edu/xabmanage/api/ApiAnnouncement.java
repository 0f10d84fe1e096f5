/*
 * Builds the requests for platform messages: a paged list, deleting one message by id, and sending
 * a new one. Each method fills a parameter map and a URL under HOST_NEW_SERVER and hands both,
 * with the callback, to ApiBase3.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.AnnouncementListModel;
import com.sx.edu.xabmanage.model.PageBean;

import java.util.HashMap;
import java.util.Map;

public class ApiAnnouncement {
    /**
     * 平台消息 分页列表
     *
     * @param context       context
     * @param pageNum       当前页码
     * @param responseModel 回调
     */
    public static void getAnnouncementList(Context context, int pageNum, final ApiBase.ResponseModel<PageBean<AnnouncementListModel>> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        // Page size is fixed at 20, and pageNum is passed through unchanged.
        params.put("pageSize", 20);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/common/pc/message/page";
        ApiBase3.get(context, url, params, responseModel);
    }

    /**
     * 删除平台消息
     *
     * @param context       context
     * @param id            数据id
     * @param responseModel 回调
     */
    public static void delete(Context context, long id, final ApiBase.ResponseModel<Object> responseModel) {
        Map<String, Object> params = new HashMap<>();
        // The id goes into the path, so the parameter map stays empty.
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/common/pc/message/remove/" + id;
        ApiBase3.delete(context, url, params, responseModel);
    }

    public static void addSend(Context context, String title, String detail, final ApiBase.ResponseModel<Object> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("messageType", 1);
        // messageType is fixed at 1 and detail is wrapped in a paragraph tag; for example, "hi"
        // becomes "<p>hi</p>".
        params.put("content", "<p>" + detail + "</p>");
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/common/pc/message/send";
        ApiBase3.post(context, url, params, responseModel);
    }
}
