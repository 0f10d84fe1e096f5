/*
 * Holds a short warning entry: an id, an integer warning type with its text description, and an
 * integer handling status. It is a plain getter/setter holder that is not Parcelable, and its
 * numeric fields default to zero.
 */
package com.sx.edu.xabmanage.model;

public class WarningInfosModel {
    private long id;
    private int warningType;
    private String warningTypeDes;
    private int dealStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public String getWarningTypeDes() {
        return warningTypeDes;
    }

    public void setWarningTypeDes(String warningTypeDes) {
        this.warningTypeDes = warningTypeDes;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }
}
