/*
 * Stores and reads app settings and cached models in Android SharedPreferences through static
 * accessors, each tied to a fixed key. Plain strings and ints use an editor directly. Models, the
 * token pair and the message-type list go through the inherited get and set helpers.
 */
package com.sx.edu.xabmanage.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.BasePreferences;
import com.sx.edu.xabmanage.model.EducationInfoModel;
import com.sx.edu.xabmanage.model.MsgTypeModel;
import com.sx.edu.xabmanage.model.UserInfoModel;

import java.lang.reflect.Type;
import java.util.List;

public class UserPreferences extends BasePreferences {

    /**
     * Keys for the current and older home menu lists; this class only ever removes them.
     */
    private static final String menuList = "home_menu_list";
    private static final String menuOldList = "home_menu_list1";

    public static String getUserPhone() {
        // Returns null when no phone number has been saved.
        return UserPreferences.getPrefs().getString("user_phone", null);
    }

    public static void setUserPhone(String userPhone) {
        SharedPreferences.Editor editor = UserPreferences.getPrefs().edit();
        editor.putString("user_phone", userPhone);
        submit(editor);
    }

    public static String getServiceType() {
        // Falls back to "dev" when nothing has been saved.
        return UserPreferences.getPrefs().getString("serviceType", "dev");
    }

    public static void setServiceType(String serviceType) {
        SharedPreferences.Editor editor = UserPreferences.getPrefs().edit();
        editor.putString("serviceType", serviceType);
        // commit() writes to storage synchronously before returning, so the new service type is
        // persisted by the time the call ends.
        editor.commit();
    }

    public static void removeHomeMenuList() {
        // Clears the older list first, then the current one, as two separate edits.
        removeHomeMenuOldList();
        SharedPreferences.Editor editor = UserPreferences.getPrefs().edit();
        editor.remove(menuList);
        submit(editor);
    }

    public static void removeHomeMenuOldList() {
        SharedPreferences.Editor editor = UserPreferences.getPrefs().edit();
        editor.remove(menuOldList);
        submit(editor);
    }

    public static List<MsgTypeModel> getMsgTypeList() {
        String json = UserPreferences.getPrefs().getString("user_msg_type", null);
        try {
            Type type = new TypeToken<List<MsgTypeModel>>() {
            }.getType();
            // Gson returns null when the key is missing, and any parse failure is also mapped to
            // null, so callers must handle null rather than an empty list.
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setMsgTypeList(List<MsgTypeModel> list) {
        set("user_msg_type", list);
    }

    public static void setNewsFontSize(int index) {
        SharedPreferences.Editor editor = UserPreferences.getPrefs().edit();
        // Stores a position index, not a size; an unset value reads back as 0.
        editor.putInt("news_font_size", index);
        submit(editor);
    }

    public static int getNewsFontSize() {
        return UserPreferences.getPrefs().getInt("news_font_size", 0);
    }

    public static String getToken() {
        return get("token", String.class);
    }

    public static void setToken(String token,String refreshToken) {
        set("token", token);
        set("refreshToken", refreshToken);
    }


    public static UserInfoModel getUserInfoModel() {
        return get("user_info_model", UserInfoModel.class);
    }

    public static void setUserInfoModel(UserInfoModel userInfo) {
        set("user_info_model", userInfo);
    }

    public static EducationInfoModel getEducationInfoModel() {
        return get("education_info_model", EducationInfoModel.class);
    }

    public static void setEducationInfoModel(EducationInfoModel educationInfo) {
        set("education_info_model", educationInfo);
    }


}
