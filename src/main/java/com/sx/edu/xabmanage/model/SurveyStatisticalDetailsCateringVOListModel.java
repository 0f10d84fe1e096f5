/*
 * Holds one catering facility's satisfaction result: the facility id and name, two integer
 * classification codes, and a numeric overall score. It has only getters and setters and is not
 * Parcelable, so it cannot be put into a Bundle as is.
 */
package com.sx.edu.xabmanage.model;

//食堂满意度调查评分统计
public class SurveyStatisticalDetailsCateringVOListModel {
    private long ckId;
    private String ckName;
    private int facilityType;
    private int facilityNature;
    /**
     * Stored as a double, so scores keep their fractional part. Unset instances report 0.0.
     */
    private double overallSatisfaction;

    public long getCkId() {
        return ckId;
    }

    public void setCkId(long ckId) {
        this.ckId = ckId;
    }

    public String getCkName() {
        return ckName;
    }

    public void setCkName(String ckName) {
        this.ckName = ckName;
    }

    public int getFacilityType() {
        return facilityType;
    }

    public void setFacilityType(int facilityType) {
        this.facilityType = facilityType;
    }

    public int getFacilityNature() {
        return facilityNature;
    }

    public void setFacilityNature(int facilityNature) {
        this.facilityNature = facilityNature;
    }

    public double getOverallSatisfaction() {
        return overallSatisfaction;
    }

    public void setOverallSatisfaction(double overallSatisfaction) {
        this.overallSatisfaction = overallSatisfaction;
    }
}
