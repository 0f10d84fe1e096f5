// Stand-in for Bugly (outside crash/upgrade service, not reached): keeps the app id; its upgrade check always answers "no upgrade".
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static String appId;

    public static void init(Context context, String appId, boolean debug) {
        Bugly.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
