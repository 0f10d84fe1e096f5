/*
 * Builds the admin requests for shop entry: the pending application list, the info-change list and
 * detail, the shop company and basic info lookups, and the audit calls. The entry audit uses one
 * URL for both outcomes: it rejects with status -1 and optional remarks, or passes with status 1,
 * a shop type and a ten-year contract window. The info-change review posts to its own URL with an
 * optional reason.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.ApplicationEntryListModel;
import com.sx.edu.xabmanage.model.BasicInformationModel;
import com.sx.edu.xabmanage.model.ChangeInfoListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.ShopCompanyModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：入驻
 */
public class ApiEnter {

    /**
     * 入驻申请分页
     *
     * @param shopName      店铺名称
     * @param pageNum       当前页码
     * @param responseModel 回调
     */
    public static void getApplicationEntryList(Context context, int pageNum, String shopName, final ApiBase.ResponseModel<PageBean<ApplicationEntryListModel>> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        // status is fixed at 0, so this list only asks for applications in that status.
        params.put("status", 0);
        params.put("shopName", shopName);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/shop_auditing/page";
        ApiBase3.get(context, url, params, responseModel);
    }

    /**
     * 信息变更分页
     */
    public static void getChangeInfoList(Context context, int pageNum, String ckName, final ApiBase.ResponseModel<PageBean<ChangeInfoListModel>> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        // ckName is put as given, with no empty check.
        params.put("ckName", ckName);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/info_change_audit/page";
        ApiBase3.get(context, url, params, responseModel);
    }

    public static void getShopCompany(Context context, long shopId, int status, final ApiBase.ResponseModel<ShopCompanyModel> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        // Both shopId and status are sent as the caller supplies them.
        params.put("status", status);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/shop_company";
        ApiBase3.get(context, url, params, responseModel);
    }

    public static void getBasicInfo(Context context, long shopId, final ApiBase.ResponseModel<BasicInformationModel> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/catering/info";
        ApiBase3.get(context, url, params, responseModel);
    }

    /**
     * @param context       context
     * @param shopId        店铺id
     * @param remarks       审核意见
     * @param responseModel 回调
     */
    public static void audit(Context context, long shopId, String remarks, final ApiBase.ResponseModel<Object> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        // status -1 is fixed here, while auditPass sends 1 to the same URL; remarks are added only
        // when non-empty, so both null and "" leave the key out.
        params.put("status", -1);
        if (!TextUtils.isEmpty(remarks)) {
            params.put("remarks", remarks);
        }
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/shop_auditing/audit";
        ApiBase3.put(context, url, params, responseModel);
    }

    /**
     * 入驻申请 审核通过
     *
     * @param context       context
     * @param shopId        店铺id
     * @param responseModel 回调
     */
    public static void auditPass(Context context, long shopId, final ApiBase.ResponseModel<Object> responseModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("status", 1);
        // shopType is fixed at 1.
        params.put("shopType", 1);
        Calendar calendar = Calendar.getInstance();//得到日历
        Date startTime = calendar.getTime();//合同开始时间
        // The contract starts today and ends ten years later on the same calendar day; Calendar
        // moves 29 February to 28 February when the target year has no 29 February.
        calendar.add(Calendar.YEAR, 10);
        Date endTime = calendar.getTime();//合同结束时间
        // The formatter keeps only the date in the default time zone, so the fixed times make the
        // window run from midnight of the start day to the last second of the end day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        params.put("contractStartTime", dateFormat.format(startTime) + " 00:00:00");
        params.put("contractEndTime", dateFormat.format(endTime) + " 23:59:59");
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/shop_auditing/audit";
        ApiBase3.put(context, url, params, responseModel);
    }

    //信息变更申请-详情
    public static void getChangeInfoAudit(Context context, long infoId, final ApiBase.ResponseModel<ChangeInfoListModel> responseModel) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id is part of the path, so no parameters are sent.
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/info_change_audit/info/" + infoId;
        ApiBase3.get(context, url, params, responseModel);
    }

    //信息变更申请-审核
    public static void changeInfoAudit(Context context, long auditId, int status, String rejectReason, final ApiBase.ResponseModel<Object> responseModel) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auditId", auditId);
        params.put("status", status);
        // rejectReason is added only when non-empty; this review uses POST, unlike the PUT used by
        // audit.
        if (!TextUtils.isEmpty(rejectReason)) {
            params.put("rejectReason", rejectReason);
        }
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/info_change_audit/review";
        ApiBase3.post(context, url, params, responseModel);
    }
}
