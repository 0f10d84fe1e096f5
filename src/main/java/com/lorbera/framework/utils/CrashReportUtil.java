/*
 * Sends handled errors to the crash report service through the imported CrashReport API, keeping
 * no state.
 */
package com.lorbera.framework.utils;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportUtil {

    /**
     * Reports a handled error, described by msg, to the crash report service.
     */
    public static void postCatchedException(String msg) {
        CrashReport.postCatchedException(new Exception(msg));
    }
}
