/*
 * Fetches the online package types for the food menu as a plain list, with no paging and no
 * parameters.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.PackageTypeModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：食谱
 */
public class ApiFoodMenu {
    public static void getPackageTypeOnline(Context context, final ApiBase.ResponseModel<List<PackageTypeModel>> responseModel) {
        // The map is empty but still passed, because ApiBase3.get takes a parameter map.
        Map<String, Object> params = new HashMap<>();
        String url = BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/menu/packageType/list_online";
        ApiBase3.get(context, url, params, responseModel);
    }
}
