/*
 * Builds the requests for camera warning notifications: paging and filtering the list, loading the
 * warning types, fetching and updating one warning, and triggering a message for it. Most paths
 * hang off getWarningUrl(), which joins HOST_NEW_SERVER to the cameraWarning base, while
 * getCameraWarningInfo posts to a separate management path. Every call goes through ApiBase3 and
 * reports back through the caller's ResponseModel. The class keeps no state of its own, but
 * changeCameraWarningStatus reads the current user from UserPreferences.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.WarningNotificationListModel;
import com.sx.edu.xabmanage.model.WarningNotificationTypeModel;
import com.sx.edu.xabmanage.utils.UserPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiWarning {

    /**
     * Concatenated on each call rather than stored, so it uses whatever HOST_NEW_SERVER holds at
     * request time.
     */
    public static String getWarningUrl() {
        return BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/mealproviding/cameraWarning";
    }

    /**
     * @param context
     * @param pageNum
     * @param warningType        预警类型
     * @param status             状态
     * @param notificationTime   通知时间
     * @param warningContent     预警内容
     * @param listen
     */
    public static void getWarningNotificationList(Context context, int pageNum,
                                                  long warningType, int status,
                                                  String notificationTime, String warningContent,
                                                  ApiBase.ResponseModel<PageBean<WarningNotificationListModel>> listen) {
        Map<String, Object> data = new HashMap<>();
        data.put("pageNum", pageNum);
        // Page size is fixed at 20; pageNum is sent exactly as given.
        data.put("pageSize", 20);
        // Optional filters are added only when set: empty text, warningType -1 and status 0 each
        // mean no filter and leave the key out of the query.
        if (!TextUtils.isEmpty(warningContent)) {
            data.put("warningContent", warningContent);
        }
        if (warningType != -1) {
            data.put("warningType", warningType);
        }
        if (status != 0) {
            data.put("status", status);
        }
        if (!TextUtils.isEmpty(notificationTime)) {
            // notificationTime is expected as "start,end"; e.g. "d1,d2" yields
            // notificationTimeStart "d1 00:00:00" and notificationTimeEnd "d2 23:59:59", covering
            // both whole days. A value without a comma sends no time filter, and parts after the
            // second are ignored.
            String[] notificationTimes = notificationTime.split(",");
            if (notificationTimes.length > 1) {
                data.put("notificationTimeStart", notificationTimes[0] + " 00:00:00");
                data.put("notificationTimeEnd", notificationTimes[1] + " 23:59:59");
            }
        }
        ApiBase3.get(context, getWarningUrl() + "/page", data, listen);
    }

    /**
     * 预警类型
     */
    public static void getWarningType(Context context, ApiBase.ResponseModel<List<WarningNotificationTypeModel>> listen) {
        Map<String, Object> map = new HashMap<>();
        ApiBase3.get(context, getWarningUrl() + "/getWarningType", map, listen);
    }


    /**
     * 根据id获取预警推送详细信息
     */
    public static void getCameraWarningInfo(Context context, long cameraWarningId,
                                            ApiBase.ResponseModel<WarningNotificationListModel> listen) {
        Map<String, Object> data = new HashMap<>();
        data.put("cameraWarningId", cameraWarningId);
        // Unlike the other calls, this is a POST to the management path rather than under
        // getWarningUrl().
        ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/c/management/cameraWarning/getCameraWarningInfo", data, listen);
    }

    /**
     * 根据id更新预警推送状态
     */
    public static void changeCameraWarningStatus(Context context, long cameraWarningId,
                                                 ApiBase.ResponseModel<Object> listen) {
        Map<String, Object> data = new HashMap<>();
        data.put("cameraWarningId", cameraWarningId);
        // Status is always 2 here; the caller cannot choose another value.
        data.put("status", 2);
        // updatedBy is the nickname from the user info model held in UserPreferences, so
        // getUserInfoModel() must return a model when this is called.
        data.put("updatedBy", UserPreferences.getUserInfoModel().getNickName());
        ApiBase3.put(context, getWarningUrl() + "/changeCameraWarningStatus", data, listen);
    }

    /**
     * 消息通知
     */
    public static void sendMessage(Context context, long id, ApiBase.ResponseModel<Object> listen) {
        Map<String, Object> data = new HashMap<>();
        // The warning is identified by the key id here, not cameraWarningId as in the other calls.
        data.put("id", id);
        ApiBase3.get(context, getWarningUrl() + "/sendMessage", data, listen);
    }
}
