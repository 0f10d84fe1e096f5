/*
 * Static helpers that read the app's state from the system, namely its version name and whether
 * its process is in the foreground, plus a tweak that stops the runtime's finalizer watchdog by
 * reflection on one maker's devices. The methods share no state and can be called in any order.
 */
package com.lorbera.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

public class AppUtil {

    /**
     * On some OPPO devices the finalizer watchdog kills the app when an AssetManager finalizes
     * slowly; there the watchdog is stopped. Elsewhere nothing happens.
     */
    public static void fixOppoAssManagerTimeoutCrash() {
        if (!"OPPO".equalsIgnoreCase(Build.MANUFACTURER)) return;
        try {
            Class<?> c = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instance = c.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object watchdog = instance.get(null);
            // stop is looked up on the superclass of the watchdog class, and both it and INSTANCE
            // are made accessible before use.
            java.lang.reflect.Method stop = c.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable e) {
            // Any reflective failure, such as the class or field not existing on this runtime, is
            // only printed, so the app keeps running with the watchdog untouched.
            e.printStackTrace();
        }
    }

    /**
     * The installed package's versionName, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True unless this app's process is in the foreground.
     */
    public static boolean isRunInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list is handled the same as not finding the process: the app is reported as in
        // the background.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts here, so a visible or service importance
                    // still reports background.
                    return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
