/*
 * Stores app settings in the one private preferences file "lorbera_prefs", turning every value
 * into Gson JSON on write and back on read. init must run before any other call, because prefs
 * stays null until then.
 */
package com.lorbera.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * One preferences file for the app. get/set keep values as Gson JSON, so a stored String comes
 * back unchanged and objects come back as their class.
 */
public class BasePreferences {

    private static final Gson gson = new Gson();
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("lorbera_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public static <T> T get(String key, Class<T> cls) {
        String json = prefs.getString(key, null);
        // A value written by set comes back as it went in. For example, set("n", 5) stores "5",
        // and get("n", Integer.class) returns 5.
        return json == null ? null : gson.fromJson(json, cls);
    }

    public static void set(String key, Object value) {
        submit(prefs.edit().putString(key, gson.toJson(value)));
    }

    public static void remove(String key) {
        submit(prefs.edit().remove(key));
    }

    protected static void submit(SharedPreferences.Editor editor) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after set already sees the new value.
        editor.apply();
    }
}
