/*
 * Static wrappers that turn login and account calls into HTTP requests against
 * BaseRequestConst.HOST_NEW_SERVER and hand each response to the caller's ApiBase.ResponseModel
 * listener. Each method builds a parameter map and dispatches it through ApiBase3 with the verb
 * and path it needs. No state is kept between calls. Requests rely on MyApplication.initWeb having
 * set the server addresses and initialized ApiBase3 first.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.framework.utils.AesUtils;
import com.sx.edu.xabmanage.model.CateringTreeModel;
import com.sx.edu.xabmanage.model.EducationInfoModel;
import com.sx.edu.xabmanage.model.LoginModel;
import com.sx.edu.xabmanage.model.UserInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiUser {

    /**
     * 发送验证码
     *
     * @param context
     * @param mobile  需要发送手机号
     * @param listen
     */
    public static void sendCode(Context context, String mobile, ApiBase.ResponseModel<Object> listen) {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        // Only this request passes its map through RequestEntityBuilder2.build before sending, and
        // it goes out as a PUT; the other methods hand ApiBase3 the raw map.
        Map<String, Object> map = RequestEntityBuilder2.build(data);
        ApiBase3.put(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_biz/ua/sms/verification_code/login_code",
                map, listen);
    }

    /**
     * 登录
     *
     * @param context
     * @param userName 用户名
     * @param password 密码
     * @param listen
     */
    public static void login(Context context, String userName, String password, ApiBase.ResponseModel<LoginModel> listen) {
        Map<String, Object> data = new HashMap<>();
        data.put("userName", userName);
        // Both login variants send sysType 205 alongside the credentials.
        data.put("sysType", 205);
        // The current time in milliseconds is prefixed to the password before AES encryption, so
        // the encrypted input changes on every call; e.g. at 12345 ms with password "abc" the text
        // encrypted is "12345abc".
        data.put("passWord", AesUtils.encrypt(System.currentTimeMillis() + password));
        ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_auth/ua/edu_login", data, listen);
    }

    /**
     * 验证码登录
     *
     * @param context
     * @param mobile   手机号
     * @param validCode 验证码
     * @param listen
     */
    public static void codeLogin(Context context, String mobile, String validCode, ApiBase.ResponseModel<LoginModel> listen) {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("validCode", validCode);
        data.put("sysType", 205);
        ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_auth/ua/edu_code_login", data, listen);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param listen
     */
    public static void userInfo(Context context, ApiBase.ResponseModel<UserInfoModel> listen) {
        Map<String, Object> map = new HashMap<>();
        // userInfo, getEducationInfo and getCateringTree all send an empty parameter map with a
        // GET; they differ only in path and in the listener's type parameter.
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/edu_user/getEduUserInfo", map, listen);
    }

    /**
     * 获取教育端首页信息
     *
     * @param context
     * @param listen
     */
    public static void getEducationInfo(Context context, ApiBase.ResponseModel<EducationInfoModel> listen) {
        Map<String, Object> map = new HashMap<>();
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_admin/e/education/getEducationInfo", map, listen);
    }

    /**
     * 获取配餐单位树形列表
     *
     * @param context
     * @param listen
     */
    public static void getCateringTree(Context context, ApiBase.ResponseModel<List<CateringTreeModel>> listen) {
        Map<String, Object> map = new HashMap<>();
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/mealproviding/camera/getCateringTree", map, listen);
    }
}
