// Stand-in for Bugly's crash reporter (outside service): keeps the app id and the reported exceptions; sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private static String appId;
    private static final List<Throwable> reported = new ArrayList<>();

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.appId = appId;
    }

    public static void postCatchedException(Throwable throwable) {
        reported.add(throwable);
    }

    public static String getAppId() {
        return appId;
    }

    public static List<Throwable> getReported() {
        return new ArrayList<>(reported);
    }
}
