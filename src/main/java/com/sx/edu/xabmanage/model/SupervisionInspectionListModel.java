/*
 * Holds one supervision inspection plan record as a mutable bean and lets Android pass it between
 * components through a Parcel. Callers fill it with the setters, and writeToParcel flattens all 25
 * fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order, and readFromParcel does the same into an existing instance. The nested
 * itemContentList is flattened element by element, and inspectorName goes in as a string list.
 * Nothing here checks or converts values, so codes, times and flags come back exactly as they were
 * set.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SupervisionInspectionListModel implements Parcelable {

    private long id;
    private long eduId;
    private long ckId;
    private String ckName;
    /**
     * type and state are raw numeric codes; this class never maps them to meanings, so their
     * values are kept and parceled unchanged.
     */
    private int type;
    private int state;
    private String planName;
    private String planTarget;
    private int planCycle;
    private int cycleFrequency;
    /**
     * Start and end times are plain strings with no parsing, so an end time earlier than the start
     * time, or an empty string, is stored and parceled as given.
     */
    private String executionStartTime;
    private String executionEndTime;
    /**
     * itemContents and itemContentList are independent fields; setting one does not update the
     * other.
     */
    private String itemContents;
    /**
     * Stored by reference, so a list passed to the setter or taken from the getter is shared with
     * the caller, and edits on either side show up here.
     */
    private List<ItemContentListModel> itemContentList;
    /**
     * supervisionWay and supervisionWayName are set separately, and nothing keeps the code and its
     * name consistent.
     */
    private int supervisionWay;
    private String supervisionWayName;
    private long securityDirector;
    private String securityDirectorName;
    /**
     * inspector is one String while inspectorName is a list; this class neither splits nor joins
     * between them.
     */
    private String inspector;
    private List<String> inspectorName;
    private String thirdPartySupervisor;
    private String createdOn;
    private String updatedOn;
    private int reprotNumber;
    /**
     * deleted is kept as an int rather than a boolean, so any value, not just 0 or 1, round-trips
     * through the Parcel.
     */
    private int deleted;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public int getPlanCycle() {
        return planCycle;
    }

    public void setPlanCycle(int planCycle) {
        this.planCycle = planCycle;
    }

    public int getCycleFrequency() {
        return cycleFrequency;
    }

    public void setCycleFrequency(int cycleFrequency) {
        this.cycleFrequency = cycleFrequency;
    }

    public String getExecutionStartTime() {
        return executionStartTime;
    }

    public void setExecutionStartTime(String executionStartTime) {
        this.executionStartTime = executionStartTime;
    }

    public String getExecutionEndTime() {
        return executionEndTime;
    }

    public void setExecutionEndTime(String executionEndTime) {
        this.executionEndTime = executionEndTime;
    }

    public String getItemContents() {
        return itemContents;
    }

    public void setItemContents(String itemContents) {
        this.itemContents = itemContents;
    }

    public List<ItemContentListModel> getItemContentList() {
        return itemContentList;
    }

    public void setItemContentList(List<ItemContentListModel> itemContentList) {
        this.itemContentList = itemContentList;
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

    public long getSecurityDirector() {
        return securityDirector;
    }

    public void setSecurityDirector(long securityDirector) {
        this.securityDirector = securityDirector;
    }

    public String getSecurityDirectorName() {
        return securityDirectorName;
    }

    public void setSecurityDirectorName(String securityDirectorName) {
        this.securityDirectorName = securityDirectorName;
    }

    public String getInspector() {
        return inspector;
    }

    public void setInspector(String inspector) {
        this.inspector = inspector;
    }

    public List<String> getInspectorName() {
        return inspectorName;
    }

    public void setInspectorName(List<String> inspectorName) {
        this.inspectorName = inspectorName;
    }

    public String getThirdPartySupervisor() {
        return thirdPartySupervisor;
    }

    public void setThirdPartySupervisor(String thirdPartySupervisor) {
        this.thirdPartySupervisor = thirdPartySupervisor;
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

    public int getReprotNumber() {
        return reprotNumber;
    }

    public void setReprotNumber(int reprotNumber) {
        this.reprotNumber = reprotNumber;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * Returns 0 because none of the flattened fields is a file descriptor, so no special
     * marshalling flag is needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: the Parcel constructor and readFromParcel read
     * positionally in exactly this sequence. For example, with id 7 and eduId 3, the first
     * readLong yields 7 and the second yields 3. Swapping two writes would put 3 into id, so any
     * added field must sit at the same position in all three methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.eduId);
        dest.writeLong(this.ckId);
        dest.writeString(this.ckName);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        dest.writeString(this.planName);
        dest.writeString(this.planTarget);
        dest.writeInt(this.planCycle);
        dest.writeInt(this.cycleFrequency);
        dest.writeString(this.executionStartTime);
        dest.writeString(this.executionEndTime);
        dest.writeString(this.itemContents);
        // writeList stores each element as a tagged value, so every element of itemContentList
        // must be a type the Parcel can write; the reader supplies ItemContentListModel's class
        // loader to rebuild them.
        dest.writeList(this.itemContentList);
        dest.writeInt(this.supervisionWay);
        dest.writeString(this.supervisionWayName);
        dest.writeLong(this.securityDirector);
        dest.writeString(this.securityDirectorName);
        dest.writeString(this.inspector);
        // Written as a plain string list to match createStringArrayList on the reading side.
        dest.writeStringList(this.inspectorName);
        dest.writeString(this.thirdPartySupervisor);
        dest.writeString(this.createdOn);
        dest.writeString(this.updatedOn);
        dest.writeInt(this.reprotNumber);
        dest.writeInt(this.deleted);
    }

    /**
     * Overwrites every field of this existing instance from a Parcel positioned at data written by
     * writeToParcel; CREATOR does not call it and uses the constructor instead.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.eduId = source.readLong();
        this.ckId = source.readLong();
        this.ckName = source.readString();
        this.type = source.readInt();
        this.state = source.readInt();
        this.planName = source.readString();
        this.planTarget = source.readString();
        this.planCycle = source.readInt();
        this.cycleFrequency = source.readInt();
        this.executionStartTime = source.readString();
        this.executionEndTime = source.readString();
        this.itemContents = source.readString();
        // A fresh list is created first because readList appends into the list it is given, so
        // after reading, itemContentList is a new, non-null list holding only the parceled
        // elements.
        this.itemContentList = new ArrayList<ItemContentListModel>();
        source.readList(this.itemContentList, ItemContentListModel.class.getClassLoader());
        this.supervisionWay = source.readInt();
        this.supervisionWayName = source.readString();
        this.securityDirector = source.readLong();
        this.securityDirectorName = source.readString();
        this.inspector = source.readString();
        // createStringArrayList allocates a new list, so the result does not share storage with
        // any list held elsewhere.
        this.inspectorName = source.createStringArrayList();
        this.thirdPartySupervisor = source.readString();
        this.createdOn = source.readString();
        this.updatedOn = source.readString();
        this.reprotNumber = source.readInt();
        this.deleted = source.readInt();
    }

    /**
     * Leaves numbers at 0 and strings and lists at null until the setters fill them.
     */
    public SupervisionInspectionListModel() {
    }

    /**
     * Mirrors writeToParcel field for field; it is protected so that unmarshalling normally goes
     * through CREATOR.createFromParcel.
     */
    protected SupervisionInspectionListModel(Parcel in) {
        this.id = in.readLong();
        this.eduId = in.readLong();
        this.ckId = in.readLong();
        this.ckName = in.readString();
        this.type = in.readInt();
        this.state = in.readInt();
        this.planName = in.readString();
        this.planTarget = in.readString();
        this.planCycle = in.readInt();
        this.cycleFrequency = in.readInt();
        this.executionStartTime = in.readString();
        this.executionEndTime = in.readString();
        this.itemContents = in.readString();
        this.itemContentList = new ArrayList<ItemContentListModel>();
        in.readList(this.itemContentList, ItemContentListModel.class.getClassLoader());
        this.supervisionWay = in.readInt();
        this.supervisionWayName = in.readString();
        this.securityDirector = in.readLong();
        this.securityDirectorName = in.readString();
        this.inspector = in.readString();
        this.inspectorName = in.createStringArrayList();
        this.thirdPartySupervisor = in.readString();
        this.createdOn = in.readString();
        this.updatedOn = in.readString();
        this.reprotNumber = in.readInt();
        this.deleted = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<SupervisionInspectionListModel> CREATOR = new Parcelable.Creator<SupervisionInspectionListModel>() {
        @Override
        public SupervisionInspectionListModel createFromParcel(Parcel source) {
            return new SupervisionInspectionListModel(source);
        }

        @Override
        public SupervisionInspectionListModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for the Parcel to
            // fill.
            return new SupervisionInspectionListModel[size];
        }
    };
}
