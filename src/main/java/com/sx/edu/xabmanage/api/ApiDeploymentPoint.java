/*
 * Wraps the deployment point endpoints: paged list, delete, status change, add or edit, and
 * detail. All of them share the /processEnviron/Point base path and differ in HTTP verb and in
 * where the id travels. Each call goes through ApiBase3 and returns through the given callback.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.DeploymentPointListModel;
import com.sx.edu.xabmanage.model.PageBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：部署点Api
 */
public class ApiDeploymentPoint {
    /**
     * 分页列表
     *
     * @param context       context
     * @param pageNum       当前页码
     * @param responseModel 回调
     */
    public static void getDeploymentPointList(Context context, int pageNum, final ApiBase.ResponseModel<PageBean<DeploymentPointListModel>> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/processEnviron/Point/page";
        ApiBase3.get(context, url, params, responseModel);
    }

    /**
     * 删除部署点数据
     *
     * @param context       context
     * @param id            数据id
     * @param responseModel 回调
     */
    public static void delete(Context context, long id, final ApiBase.ResponseModel<Object> responseModel) {
        Map<String, Object> params = new HashMap<>();
        // Here the id travels in the parameter map of a DELETE to the base path, not in the URL.
        params.put("id", id);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/processEnviron/Point";
        ApiBase3.delete(context, url, params, responseModel);
    }

    /**
     * 更改部署点状态
     *
     * @param context       context
     * @param id            数据id
     * @param status        状态
     * @param responseModel 回调
     */
    public static void status(Context context, long id, int status, final ApiBase.ResponseModel<Object> responseModel) {
        Map<String, Object> params = new HashMap<>();
        // Both values are appended as a query string while the map stays empty; for example, id 5
        // and status 0 give .../Point/status?id=5&status=0.
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/processEnviron/Point/status" + "?id=" + id + "&status=" + status;
        ApiBase3.put(context, url, params, responseModel);
    }

    //新增、编辑部署点
    public static void addPoint(Context context, Map<String, Object> params, boolean isAdd, final ApiBase.ResponseModel<Object> responseModel) {
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/processEnviron/Point";
        // The same URL serves both cases, with POST for adding and PUT for editing; the caller's
        // map is sent as it is for either verb.
        if (isAdd) {
            ApiBase3.post(context, url, params, responseModel);
        } else {
            ApiBase3.put(context, url, params, responseModel);
        }
    }

    //部署点详情
    public static void getDetail(Context context, long id, final ApiBase.ResponseModel<DeploymentPointListModel> responseModel) {
        Map<String, Object> params = new HashMap<>();
        // The detail request sends the id as a parameter to /Point/detail instead of putting it in
        // the path.
        params.put("id", id);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/processEnviron/Point/detail";
        ApiBase3.get(context, url, params, responseModel);
    }
}
