/*
 * Wraps android.util.Log behind one static flag shared by the whole process. It starts enabled,
 * and each call checks the flag when it logs, so disableLog silences only later messages.
 */
package com.lorbera.framework.utils;

import android.util.Log;

/**
 * Log with one switch, turned off for the online server.
 */
public class TLog {

    private static boolean enabled = true;

    public static void enableLog() {
        enabled = true;
    }

    public static void disableLog() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
