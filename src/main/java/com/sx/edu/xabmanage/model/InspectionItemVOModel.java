/*
 * Mutable description of one inspection item: ids, rating name, item name, mode, type, numeric
 * limits with a unit and number type, qualified and ineligible option text, state and timestamps.
 * Unlike the Parcelable models, it has only getters and setters and no serialization code.
 */
package com.sx.edu.xabmanage.model;

public class InspectionItemVOModel {

    private long id;
    private long eduId;
    /**
     * ratingId and ratingName are stored independently; changing one leaves the other as it was.
     */
    private long ratingId;
    private String ratingName;
    private String itemName;
    private String inspectionMode;
    /**
     * type, numberType and state are ints with no range checks, so the meaning of each value lies
     * with callers.
     */
    private int type;
    private String numberUnit;
    private int numberType;
    /**
     * maxNumber and miniNumber are primitive doubles starting at 0.0, and no setter checks that
     * miniNumber is at most maxNumber; for example setMaxNumber(5) then setMiniNumber(8) is stored
     * as is.
     */
    private double maxNumber;
    private double miniNumber;
    /**
     * Both option fields are single Strings, one for qualified and one for ineligible answers;
     * this class neither splits nor validates them.
     */
    private String qualifiedOption;
    private String ineligibleOptions;
    private int state;
    /**
     * createdOn and updatedOn are kept as text with no date handling.
     */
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

    public long getRatingId() {
        return ratingId;
    }

    public void setRatingId(long ratingId) {
        this.ratingId = ratingId;
    }

    public String getRatingName() {
        return ratingName;
    }

    public void setRatingName(String ratingName) {
        this.ratingName = ratingName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getInspectionMode() {
        return inspectionMode;
    }

    public void setInspectionMode(String inspectionMode) {
        this.inspectionMode = inspectionMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNumberUnit() {
        return numberUnit;
    }

    public void setNumberUnit(String numberUnit) {
        this.numberUnit = numberUnit;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public double getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(double maxNumber) {
        this.maxNumber = maxNumber;
    }

    public double getMiniNumber() {
        return miniNumber;
    }

    public void setMiniNumber(double miniNumber) {
        this.miniNumber = miniNumber;
    }

    public String getQualifiedOption() {
        return qualifiedOption;
    }

    public void setQualifiedOption(String qualifiedOption) {
        this.qualifiedOption = qualifiedOption;
    }

    public String getIneligibleOptions() {
        return ineligibleOptions;
    }

    public void setIneligibleOptions(String ineligibleOptions) {
        this.ineligibleOptions = ineligibleOptions;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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
