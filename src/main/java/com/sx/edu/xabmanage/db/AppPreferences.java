/*
 * Static getters and setters over the preferences returned by getPrefs from BasePreferences; each
 * pair uses one literal key, and each setter edits, puts one value and hands the editor to submit.
 */
package com.sx.edu.xabmanage.db;

import android.content.SharedPreferences;

import com.lorbera.framework.BasePreferences;

public class AppPreferences extends BasePreferences {
    private static String TAG = AppPreferences.class.getSimpleName() + "_";
    private static final String KEY_LIVE_TIME_DATA = "live_time_data";

    /**
     * 获取是否同意协议
     */
    public static boolean getIsAgree() {
        // Returns false until setIsAgree has stored a value.
        return getPrefs().getBoolean("isAgree", false);
    }

    /**
     * 设置是否同意协议
     */
    public static void setIsAgree(boolean isAgree) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("isAgree", isAgree);
        submit(editor);
    }

    /**
     * 获取H5地址
     */
    public static String getH5Server() {
        // Returns null when no address was ever stored, so callers must handle that case.
        return getPrefs().getString("h5Server", null);
    }

    /**
     * 设置H5地址
     */
    public static void setH5Server(String url) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("h5Server", url);
        submit(editor);
    }
    /**
     * 获取跳过更新
     */
    public static String isSkipUpdate() {
        // Returns an empty string, not null, when nothing is stored under SkipUpdate.
        return getPrefs().getString("SkipUpdate","");
    }

    /**
     * 设置跳过更新
     */
    public static void setSkipUpdate(String url) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("SkipUpdate", url);
        submit(editor);
    }




}
