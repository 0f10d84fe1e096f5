/*
 * Holds one sample retention record as plain mutable state that other code fills in and reads back
 * through paired getters and setters, with no validation, conversion or derived values. It groups
 * identifiers, meal and dish details, sample weight and temperature, destroy and deal details,
 * warnings and two media lists. Dates and times stay as the strings they were set with, so any
 * parsing or formatting belongs to callers.
 */
package com.sx.edu.xabmanage.model;

import java.util.List;

public class SampleRetentionListModel {

    /**
     * Primitive ids and codes default to 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private long id;
    private String ckName;
    private long ckId;
    private String mealDate;
    /**
     * The numeric code and its text in mealTypeDes are set separately; changing one never updates
     * the other, so callers must keep them matching.
     */
    private int mealType;
    private String mealTypeDes;
    /**
     * Same pairing as meal type: sampleStatus and sampleStatusDes are independent fields.
     */
    private int sampleStatus;
    private String sampleStatusDes;
    private long sampleTraceCode;
    private long dishId;
    private String dishName;
    /**
     * Weight and temperature take any double with no unit or range check, including negative
     * values.
     */
    private double sampleWeight;
    private double sampleTemperature;
    /**
     * Start and end times are separate strings; nothing here checks their format or that the end
     * comes after the start.
     */
    private String sampleTime;
    private String sampleTimeEnd;
    /**
     * An int flag rather than a boolean, so any int value is kept as it is set.
     */
    private int deleted;
    private int destroyStatus;
    /**
     * Destroy details (time, user id, name, sys type) have no link to destroyStatus; setting the
     * status fills none of them.
     */
    private String destroyTime;
    private long destroyBy;
    private String destroyByName;
    private int destroySystype;
    private int sampleType;
    private String createdOn;
    private String dealTime;
    /**
     * The only boxed numeric field, so it stays null until set; unboxing the getter result into an
     * int before it is set throws NullPointerException.
     */
    private Integer dealStatus;
    /**
     * Lists are kept by reference and start as null; the getters return that same list, so a
     * caller's changes to it show here too.
     */
    private List<WarningInfosModel> warningInfos;
    private List<ImageVideoModel> imageVideoModels; //图片列表
    /**
     * Held apart from imageVideoModels; setting either list leaves the other untouched.
     */
    private List<ImageVideoModel> uploadSuccessImageVideoList;   //上传成功的图片视频列表

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCkName() {
        return ckName;
    }

    public void setCkName(String ckName) {
        this.ckName = ckName;
    }

    public long getCkId() {
        return ckId;
    }

    public void setCkId(long ckId) {
        this.ckId = ckId;
    }

    public String getMealDate() {
        return mealDate;
    }

    public void setMealDate(String mealDate) {
        this.mealDate = mealDate;
    }

    public int getMealType() {
        return mealType;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public String getMealTypeDes() {
        return mealTypeDes;
    }

    public void setMealTypeDes(String mealTypeDes) {
        this.mealTypeDes = mealTypeDes;
    }

    public int getSampleStatus() {
        return sampleStatus;
    }

    public void setSampleStatus(int sampleStatus) {
        this.sampleStatus = sampleStatus;
    }

    public String getSampleStatusDes() {
        return sampleStatusDes;
    }

    public void setSampleStatusDes(String sampleStatusDes) {
        this.sampleStatusDes = sampleStatusDes;
    }

    public long getSampleTraceCode() {
        return sampleTraceCode;
    }

    public void setSampleTraceCode(long sampleTraceCode) {
        this.sampleTraceCode = sampleTraceCode;
    }

    public long getDishId() {
        return dishId;
    }

    public void setDishId(long dishId) {
        this.dishId = dishId;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public double getSampleWeight() {
        return sampleWeight;
    }

    public void setSampleWeight(double sampleWeight) {
        this.sampleWeight = sampleWeight;
    }

    public double getSampleTemperature() {
        return sampleTemperature;
    }

    public void setSampleTemperature(double sampleTemperature) {
        this.sampleTemperature = sampleTemperature;
    }

    public String getSampleTime() {
        return sampleTime;
    }

    public void setSampleTime(String sampleTime) {
        this.sampleTime = sampleTime;
    }

    public String getSampleTimeEnd() {
        return sampleTimeEnd;
    }

    public void setSampleTimeEnd(String sampleTimeEnd) {
        this.sampleTimeEnd = sampleTimeEnd;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getDestroyStatus() {
        return destroyStatus;
    }

    public void setDestroyStatus(int destroyStatus) {
        this.destroyStatus = destroyStatus;
    }

    public String getDestroyTime() {
        return destroyTime;
    }

    public void setDestroyTime(String destroyTime) {
        this.destroyTime = destroyTime;
    }

    public long getDestroyBy() {
        return destroyBy;
    }

    public void setDestroyBy(long destroyBy) {
        this.destroyBy = destroyBy;
    }

    public String getDestroyByName() {
        return destroyByName;
    }

    public void setDestroyByName(String destroyByName) {
        this.destroyByName = destroyByName;
    }

    public int getDestroySystype() {
        return destroySystype;
    }

    public void setDestroySystype(int destroySystype) {
        this.destroySystype = destroySystype;
    }

    public int getSampleType() {
        return sampleType;
    }

    public void setSampleType(int sampleType) {
        this.sampleType = sampleType;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public Integer getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(Integer dealStatus) {
        this.dealStatus = dealStatus;
    }


    public List<WarningInfosModel> getWarningInfos() {
        return warningInfos;
    }

    public void setWarningInfos(List<WarningInfosModel> warningInfos) {
        this.warningInfos = warningInfos;
    }


    public List<ImageVideoModel> getImageVideoModels() {
        return imageVideoModels;
    }

    public void setImageVideoModels(List<ImageVideoModel> imageVideoModels) {
        this.imageVideoModels = imageVideoModels;
    }

    public List<ImageVideoModel> getUploadSuccessImageVideoList() {
        return uploadSuccessImageVideoList;
    }

    public void setUploadSuccessImageVideoList(List<ImageVideoModel> uploadSuccessImageVideoList) {
        this.uploadSuccessImageVideoList = uploadSuccessImageVideoList;
    }
}
