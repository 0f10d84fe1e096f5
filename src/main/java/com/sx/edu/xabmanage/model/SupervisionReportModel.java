/*
 * Holds one supervision report together with its per-item results in supervisionReportItemVOList.
 * It is a plain mutable bean: every field has a getter and setter, there is no validation or
 * derived value, and unlike SupervisionInspectionListModel it does not implement Parcelable. Some
 * fields look like the plan model's but differ in type: inspector is a long here, not a String,
 * and inspectorName is a single String, not a list. Values moved between the two models therefore
 * need explicit conversion.
 */
package com.sx.edu.xabmanage.model;

import java.util.List;

public class SupervisionReportModel {

    private long id;
    private long eduId;
    private long ckId;
    private String ckName;
    /**
     * type is a raw numeric code with no mapping in this class.
     */
    private int type;
    /**
     * uniqueNumber is a String, so leading zeros or non-digit characters are kept as given.
     */
    private String uniqueNumber;
    /**
     * planId links the report to a plan by id only; no plan object is held or loaded here.
     */
    private long planId;
    private String planName;
    /**
     * Stored as a long, unlike the String inspector of the plan model, so assigning one to the
     * other needs a parse or format step.
     */
    private long inspector;
    private String inspectorName;
    /**
     * planInspector is a separate String from inspector and inspectorName, and the setters do not
     * keep the three consistent.
     */
    private String planInspector;
    /**
     * provingTime is kept as an unparsed string, like createdOn and updatedOn.
     */
    private String provingTime;
    private long securityDirector;
    private String securityDirectorName;
    /**
     * inspectionResult, riskGrade and treatmentState are independent int codes; no combination of
     * them is rejected here.
     */
    private int inspectionResult;
    private int riskGrade;
    private int treatmentState;
    private int supervisionWay;
    private String supervisionWayName;
    private String createdOn;
    private String updatedOn;
    /**
     * deleted is an int rather than a boolean, so values other than 0 and 1 are stored unchanged.
     */
    private int deleted;
    /**
     * The list is stored by reference and may be null until set; callers that iterate it must
     * allow for null.
     */
    private List<SupervisionReportItemVOListModel> supervisionReportItemVOList;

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

    public String getCkName() {
        return ckName;
    }

    public void setCkName(String ckName) {
        this.ckName = ckName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getPlanInspector() {
        return planInspector;
    }

    public void setPlanInspector(String planInspector) {
        this.planInspector = planInspector;
    }

    public String getProvingTime() {
        return provingTime;
    }

    public void setProvingTime(String provingTime) {
        this.provingTime = provingTime;
    }

    public long getSecurityDirector() {
        return securityDirector;
    }

    public void setSecurityDirector(long securityDirector) {
        this.securityDirector = securityDirector;
    }

    public long getInspector() {
        return inspector;
    }

    public void setInspector(long inspector) {
        this.inspector = inspector;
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

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public List<SupervisionReportItemVOListModel> getSupervisionReportItemVOList() {
        return supervisionReportItemVOList;
    }

    /**
     * The list is not copied, so later changes to the caller's list also change this report's
     * items.
     */
    public void setSupervisionReportItemVOList(List<SupervisionReportItemVOListModel> supervisionReportItemVOList) {
        this.supervisionReportItemVOList = supervisionReportItemVOList;
    }

    public String getSecurityDirectorName() {
        return securityDirectorName;
    }

    public void setSecurityDirectorName(String securityDirectorName) {
        this.securityDirectorName = securityDirectorName;
    }

    public String getInspectorName() {
        return inspectorName;
    }

    public void setInspectorName(String inspectorName) {
        this.inspectorName = inspectorName;
    }

    public int getSupervisionWay() {
        return supervisionWay;
    }

    public void setSupervisionWay(int supervisionWay) {
        this.supervisionWay = supervisionWay;
    }

    public String getSupervisionWayName() {
        return supervisionWayName;
    }

    public void setSupervisionWayName(String supervisionWayName) {
        this.supervisionWayName = supervisionWayName;
    }
}
