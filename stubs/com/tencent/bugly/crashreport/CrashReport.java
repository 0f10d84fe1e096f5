// Stand-in for Bugly's crash reporter (outside service): sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /**
     * Nothing is started or sent in this stub, unlike Bugly's reporter, which uploads crashes and
     * caught exceptions.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void postCatchedException(Throwable throwable) {
    }
}
