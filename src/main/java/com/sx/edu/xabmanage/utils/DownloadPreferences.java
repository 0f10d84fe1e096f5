package com.sx.edu.xabmanage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbera.framework.BasePreferences;

/**
 * Preferences of the download part, kept in their own file beside the app's BasePreferences file.
 */
public class DownloadPreferences extends BasePreferences {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("download_prefs", Context.MODE_PRIVATE);
    }
}
