/*
 * Holds inspection result totals: counts of complete, not complete and exception items, a text
 * detail for two of them, and an UpdateTimeModel.
 */
package com.sx.edu.xabmanage.model;

/**
 * 检查结果统计
 */
public class InspectResultModel {

    /**
     * Counts are ints defaulting to 0; nothing ties them to each other or to the detail strings,
     * so they can disagree.
     */
    private int completeCount;
    private int exceptionCount;
    /**
     * Detail strings stay null until set; the completed count has no matching detail field.
     */
    private String exceptionDetail;
    private int notCompleteCount;
    private String notCompleteDetail;
    /**
     * Nested object reference, null unless set.
     */
    private UpdateTimeModel updateTime;

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public int getNotCompleteCount() {
        return notCompleteCount;
    }

    public void setNotCompleteCount(int notCompleteCount) {
        this.notCompleteCount = notCompleteCount;
    }

    public int getExceptionCount() {
        return exceptionCount;
    }

    public void setExceptionCount(int exceptionCount) {
        this.exceptionCount = exceptionCount;
    }

    public UpdateTimeModel getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(UpdateTimeModel updateTime) {
        this.updateTime = updateTime;
    }

    public String getNotCompleteDetail() {
        return notCompleteDetail;
    }

    public void setNotCompleteDetail(String notCompleteDetail) {
        this.notCompleteDetail = notCompleteDetail;
    }

    public String getExceptionDetail() {
        return exceptionDetail;
    }

    public void setExceptionDetail(String exceptionDetail) {
        this.exceptionDetail = exceptionDetail;
    }
}
