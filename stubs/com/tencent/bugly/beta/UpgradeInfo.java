// Stand-in for Bugly's upgrade record.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String versionName;
    /** Size of the package in bytes. */
    public long fileSize;
    /** Publish time in milliseconds. */
    public long publishTime;
}
