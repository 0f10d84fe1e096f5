/*
 * Plain mutable holder with getters and setters over the fields of a rectification task:
 * identifiers, period, stop flag, comments and file URLs, type and common id, plan name, unique
 * number, finish time, feedback text and media URLs, responsible person, risk grade, treatment
 * state and timestamps. It is not Parcelable and does no checking; each setter stores its argument
 * as given.
 */
package com.sx.edu.xabmanage.model;

/**
 * 安全隐患提交数据/发起整改任务
 */
public class InitiateRectificationModel {

    /**
     * Id fields are primitive long, so an unset id reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private long id;
    private long eduId;
    private long ckId;
    /**
     * Period, finish time and the createdOn/updatedOn values are plain Strings; no date parsing or
     * format check happens here.
     */
    private String rectificationPeriod;
    /**
     * An int rather than a boolean, so any integer is stored; the class gives no meaning to
     * particular values.
     */
    private int isStop;
    private String rectifyComments;
    /**
     * Each URL field is a single String; this class does not split, join or check the URLs inside
     * it.
     */
    private String rectifyFileUrls;
    private int type;
    private long commonId;
    private String planName;
    private String uniqueNumber;
    private String rectificationFinishTime;
    /**
     * Feedback text and the three feedback URL fields are independent of the rectify fields above
     * and stay null until set.
     */
    private String feedbackContent;
    private String feedbackImageUrls;
    private String feedbackVideoUrls;
    private String feedbackFileUrls;
    /**
     * 整改负责人
     */
    private long rectifyPerson;
    /**
     * Stored separately from the rectifyPerson id; setting one does not update the other, so
     * callers must keep the pair consistent.
     */
    private String rectifyPersonName;
    /**
     * riskGrade, treatmentState and type are unchecked ints with no range enforced here.
     */
    private int riskGrade;
    private int treatmentState;
    private String createdOn;
    private String updatedOn;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEduId() {
        return eduId;
    }

    public void setEduId(long eduId) {
        this.eduId = eduId;
    }

    public long getCkId() {
        return ckId;
    }

    public void setCkId(long ckId) {
        this.ckId = ckId;
    }

    public String getRectificationPeriod() {
        return rectificationPeriod;
    }

    public void setRectificationPeriod(String rectificationPeriod) {
        this.rectificationPeriod = rectificationPeriod;
    }

    public int getIsStop() {
        return isStop;
    }

    public void setIsStop(int isStop) {
        this.isStop = isStop;
    }

    public String getRectifyComments() {
        return rectifyComments;
    }

    public void setRectifyComments(String rectifyComments) {
        this.rectifyComments = rectifyComments;
    }

    public String getRectifyFileUrls() {
        return rectifyFileUrls;
    }

    public void setRectifyFileUrls(String rectifyFileUrls) {
        this.rectifyFileUrls = rectifyFileUrls;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCommonId() {
        return commonId;
    }

    public void setCommonId(long commonId) {
        this.commonId = commonId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getUniqueNumber() {
        return uniqueNumber;
    }

    public void setUniqueNumber(String uniqueNumber) {
        this.uniqueNumber = uniqueNumber;
    }

    public String getRectificationFinishTime() {
        return rectificationFinishTime;
    }

    public void setRectificationFinishTime(String rectificationFinishTime) {
        this.rectificationFinishTime = rectificationFinishTime;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getFeedbackImageUrls() {
        return feedbackImageUrls;
    }

    public void setFeedbackImageUrls(String feedbackImageUrls) {
        this.feedbackImageUrls = feedbackImageUrls;
    }

    public String getFeedbackVideoUrls() {
        return feedbackVideoUrls;
    }

    public void setFeedbackVideoUrls(String feedbackVideoUrls) {
        this.feedbackVideoUrls = feedbackVideoUrls;
    }

    public String getFeedbackFileUrls() {
        return feedbackFileUrls;
    }

    public void setFeedbackFileUrls(String feedbackFileUrls) {
        this.feedbackFileUrls = feedbackFileUrls;
    }

    public long getRectifyPerson() {
        return rectifyPerson;
    }

    public void setRectifyPerson(long rectifyPerson) {
        this.rectifyPerson = rectifyPerson;
    }

    public String getRectifyPersonName() {
        return rectifyPersonName;
    }

    public void setRectifyPersonName(String rectifyPersonName) {
        this.rectifyPersonName = rectifyPersonName;
    }

    public int getRiskGrade() {
        return riskGrade;
    }

    public void setRiskGrade(int riskGrade) {
        this.riskGrade = riskGrade;
    }

    public int getTreatmentState() {
        return treatmentState;
    }

    public void setTreatmentState(int treatmentState) {
        this.treatmentState = treatmentState;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
}
