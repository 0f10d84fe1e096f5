/*
 * Holds one record that combines a plan, a sample, its testing and its result, with a nested list
 * of report items. It exposes its fields only through getters and setters and has no other
 * behaviour: nothing is validated, converted or defaulted beyond Java's 0 and null. It does not
 * implement Parcelable or Serializable, so it cannot be put into an Intent or Bundle as it stands.
 */
package com.sx.edu.xabmanage.model;

import java.util.List;

public class RiskControlListModel {

    /**
     * id, ckId, planId, sampleId, reservedSampleId and testMember are longs that stay 0 when never
     * set, so a 0 here cannot be told apart from a missing value.
     */
    private long id;
    private long ckId;
    private String ckName;
    /**
     * uniqueNumber and sampleNumber are Strings, so leading zeros and non-digit characters are
     * kept exactly as given.
     */
    private String uniqueNumber;
    private long planId;
    private String planName;
    private String planTarget;
    /**
     * The execution window, sampling, production and proving times are all kept as unparsed
     * Strings. Comparing or sorting them needs parsing, because string order matches time order
     * only when every value uses one fixed, zero-padded format.
     */
    private String planExecutionStartTime;
    private String planExecutionEndTime;
    /**
     * sampleType is a numeric code kept beside its display text sampleTypeName; the class does not
     * keep the two in step, so setting one leaves the other unchanged.
     */
    private int sampleType;
    private String samplingTime;
    private String sampleTypeName;
    private long sampleId;
    private String sampleName;
    private long reservedSampleId;
    private String sampleSpecifications;
    /**
     * A plain double with no unit or range check; negative or NaN values are stored as given.
     */
    private double sampleWeight;
    private String sampleNumber;
    private String productionDates;
    private String samplingSource;
    private double sampler;
    private String samplerName;
    private String provingStartTime;
    private String provingEndTime;
    private long testMember;
    private String testMemberName;
    /**
     * A single String; any splitting into separate entries is not done in this class.
     */
    private String fileUrls;
    /**
     * inspectionResult, riskGrade and treatmentState are int codes whose meanings are not defined
     * here; each reads as 0 when never set.
     */
    private int inspectionResult;
    private int riskGrade;
    private int treatmentState;
    /**
     * createdOn and updatedOn are set only from outside; no setter in this class touches updatedOn
     * when another field changes.
     */
    private String createdOn;
    private String updatedOn;
    /**
     * Stays null until set; getInspectionReportItemVO returns this same list object, so adding or
     * removing items through it changes this record.
     */
    private List<InspectionReportItemVOModel> inspectionReportItemVO;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getUniqueNumber() {
        return uniqueNumber;
    }

    public void setUniqueNumber(String uniqueNumber) {
        this.uniqueNumber = uniqueNumber;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanTarget() {
        return planTarget;
    }

    public void setPlanTarget(String planTarget) {
        this.planTarget = planTarget;
    }

    public String getPlanExecutionStartTime() {
        return planExecutionStartTime;
    }

    public void setPlanExecutionStartTime(String planExecutionStartTime) {
        this.planExecutionStartTime = planExecutionStartTime;
    }

    public String getPlanExecutionEndTime() {
        return planExecutionEndTime;
    }

    public void setPlanExecutionEndTime(String planExecutionEndTime) {
        this.planExecutionEndTime = planExecutionEndTime;
    }

    public int getSampleType() {
        return sampleType;
    }

    public void setSampleType(int sampleType) {
        this.sampleType = sampleType;
    }

    public String getSamplingTime() {
        return samplingTime;
    }

    public void setSamplingTime(String samplingTime) {
        this.samplingTime = samplingTime;
    }

    public String getSampleTypeName() {
        return sampleTypeName;
    }

    public void setSampleTypeName(String sampleTypeName) {
        this.sampleTypeName = sampleTypeName;
    }

    public long getSampleId() {
        return sampleId;
    }

    public void setSampleId(long sampleId) {
        this.sampleId = sampleId;
    }

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public long getReservedSampleId() {
        return reservedSampleId;
    }

    public void setReservedSampleId(long reservedSampleId) {
        this.reservedSampleId = reservedSampleId;
    }

    public String getSampleSpecifications() {
        return sampleSpecifications;
    }

    public void setSampleSpecifications(String sampleSpecifications) {
        this.sampleSpecifications = sampleSpecifications;
    }

    public double getSampleWeight() {
        return sampleWeight;
    }

    public void setSampleWeight(double sampleWeight) {
        this.sampleWeight = sampleWeight;
    }

    public String getSampleNumber() {
        return sampleNumber;
    }

    public void setSampleNumber(String sampleNumber) {
        this.sampleNumber = sampleNumber;
    }

    public String getProductionDates() {
        return productionDates;
    }

    public void setProductionDates(String productionDates) {
        this.productionDates = productionDates;
    }

    public String getSamplingSource() {
        return samplingSource;
    }

    public void setSamplingSource(String samplingSource) {
        this.samplingSource = samplingSource;
    }

    public double getSampler() {
        return sampler;
    }

    public void setSampler(double sampler) {
        this.sampler = sampler;
    }

    public String getSamplerName() {
        return samplerName;
    }

    public void setSamplerName(String samplerName) {
        this.samplerName = samplerName;
    }

    public String getProvingStartTime() {
        return provingStartTime;
    }

    public void setProvingStartTime(String provingStartTime) {
        this.provingStartTime = provingStartTime;
    }

    public String getProvingEndTime() {
        return provingEndTime;
    }

    public void setProvingEndTime(String provingEndTime) {
        this.provingEndTime = provingEndTime;
    }

    public long getTestMember() {
        return testMember;
    }

    public void setTestMember(long testMember) {
        this.testMember = testMember;
    }

    public String getTestMemberName() {
        return testMemberName;
    }

    public void setTestMemberName(String testMemberName) {
        this.testMemberName = testMemberName;
    }

    public String getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(String fileUrls) {
        this.fileUrls = fileUrls;
    }

    public int getInspectionResult() {
        return inspectionResult;
    }

    public void setInspectionResult(int inspectionResult) {
        this.inspectionResult = inspectionResult;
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

    public List<InspectionReportItemVOModel> getInspectionReportItemVO() {
        return inspectionReportItemVO;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show up here too.
     */
    public void setInspectionReportItemVO(List<InspectionReportItemVOModel> inspectionReportItemVO) {
        this.inspectionReportItemVO = inspectionReportItemVO;
    }
}
