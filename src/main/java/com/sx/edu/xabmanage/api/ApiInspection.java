/*
 * Fetches one inspection report by id from the getInfo endpoint and returns it through the
 * callback as an InspectionReportModel.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.InspectionReportModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：检测报告Api
 */
public class ApiInspection {
    public static void getInspectionReportInfo(Context context, long inspectionReportId, final ApiBase.ResponseModel<InspectionReportModel> responseModel) {
        Map<String, Object> params = new HashMap<>();
        // The id is sent as the inspectionReportId parameter rather than in the path.
        params.put("inspectionReportId", inspectionReportId);
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/inspection_report/getInfo";
        ApiBase3.get(context, url, params, responseModel);
    }
}
