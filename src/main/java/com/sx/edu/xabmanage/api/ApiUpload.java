/*
 * Handles file upload in two steps. uploadToken fetches an AliYunAuthModel authorization for
 * fileNum files, then uploadFile sends one file, with that authorization's fields, to its host.
 * The first step must finish before the second, since every form field comes from the model.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.edu.xabmanage.model.AliYunAuthModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApiUpload {

    /**
     * 获取上传文件授权
     * @param context
     * @param fileNum
     * @param responseModel
     */
    public static void uploadToken(Context context, final int fileNum, final ApiBase.ResponseModel<AliYunAuthModel> responseModel) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("fileNum", fileNum);
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_biz/ua/oss/info", paramMap, responseModel);
    }


    /**
     * 上传文件的接口
     *
     * @param aliYunAuthModel  需要上传文件的时候执行这个函数即可！
     * @param file             本地文件地址
     * @param responseModel    返回值
     */
    public static void uploadFile(final AliYunAuthModel aliYunAuthModel, File file, final ApiBase.ResponseModel responseModel) {
        // The object key joins dir and fileName with no separator added, so dir must already end
        // with one; for example, dir "img/" and fileName "a.png" give "img/a.png".
        final String key = aliYunAuthModel.getDir() + aliYunAuthModel.getFileName();
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("policy", aliYunAuthModel.getPolicy());
        map.put("ossaccessKeyId", aliYunAuthModel.getAccessid());
        map.put("host", aliYunAuthModel.getHost());
        map.put("dir", aliYunAuthModel.getDir());
        map.put("success_action_status", "200");
        map.put("signature", aliYunAuthModel.getSignature());

        ApiBase3.uploadFile(aliYunAuthModel.getHost(), map, file, new ApiBase.ResponseModel() {
            @Override
            public void onSuccess(Object result) {
                // The upload's own result is dropped; the caller gets "/" plus the key, for
                // example "/img/a.png", as the file's path.
                responseModel.onSuccess("/" + key);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                responseModel.onFailure(errorCode, errorMessage);
            }
        });
    }
}
