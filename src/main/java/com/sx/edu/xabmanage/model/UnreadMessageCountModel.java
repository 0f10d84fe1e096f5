/*
 * Keeps three separate unread counters as plain ints. Each one is zero until a setter runs.
 * Nothing in this class adds them together or checks that they are not negative.
 */
package com.sx.edu.xabmanage.model;

//未读消息总数
public class UnreadMessageCountModel {
    private int platformMessageCount;// 平台消息总数
    private int businessMessageCount;// 业务消息总数
    private int eduMessageCount;// 教育局消息总数


    public int getPlatformMessageCount() {
        return platformMessageCount;
    }

    public void setPlatformMessageCount(int platformMessageCount) {
        this.platformMessageCount = platformMessageCount;
    }

    public int getBusinessMessageCount() {
        return businessMessageCount;
    }

    public void setBusinessMessageCount(int businessMessageCount) {
        this.businessMessageCount = businessMessageCount;
    }

    public int getEduMessageCount() {
        return eduMessageCount;
    }

    public void setEduMessageCount(int eduMessageCount) {
        this.eduMessageCount = eduMessageCount;
    }
}
