// Stand-in for Bugly (outside crash/upgrade service, not reached): sends nothing; its upgrade check always answers "no upgrade".
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    /**
     * Does nothing here, unlike Bugly, which starts crash reporting and upgrade checks.
     */
    public static void init(Context context, String appId, boolean debug) {
    }
}
