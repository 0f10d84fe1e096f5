/*
 * Holds one satisfaction survey as mutable state: owner ids and names, applicable ranges, timing
 * strings, participation figures, the question and banner lists and an answered flag. It
 * implements Parcelable so it can be passed between Android components, with writeToParcel,
 * readFromParcel and the Parcel constructor all handling the 26 fields in declaration order.
 * Adding, removing or reordering a field requires the same change in all three, or every later
 * value is read into the wrong field. CREATOR rebuilds instances through the protected
 * constructor.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SatisfactionListModel implements Parcelable {

    /**
     * Ids are primitive longs that default to 0 when not set.
     */
    private long id;
    private long eduId;
    private String eduName;
    private long ckId;
    private String ckName;
    private int fromType;
    private int isAll;
    /**
     * ranges is a raw string kept beside rangesNameList; the class does not split one into the
     * other or keep them in sync.
     */
    private String ranges;
    private List<String> rangesNameList;   //适用范围
    private int isFirst;
    private int firstSurveryId;
    private String grades;
    /**
     * Reached through two accessor pairs, isIsRelation/setIsRelation and isRelation/setRelation,
     * which read and write this same field, so either pair sees the other's changes.
     */
    private boolean isRelation;
    private String name;
    private int status;
    /**
     * Deadline and up and down times stay as strings exactly as set; nothing here parses or orders
     * them.
     */
    private String deadline;
    private String upTime;
    private String downTime;
    private String createdOn;
    /**
     * enrollment and numberOfParticipants are set independently; nothing computes one from the
     * other or checks that participants do not exceed enrollment.
     */
    private int enrollment;
    private int numberOfParticipants;
    private String overallSatisfaction;
    private String updatedBy;
    private List<SurveySatisfactionVOListModel> surveySatisfactionVOList;  //问题列表
    private List<SurveyBannerTextListModel> surveyBannerTextList;  //横幅文字列表
    /**
     * An int flag like isAll and isFirst; any int value is kept as it is set.
     */
    private int isAnswer;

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

    public String getEduName() {
        return eduName;
    }

    public void setEduName(String eduName) {
        this.eduName = eduName;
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

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getIsAll() {
        return isAll;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public String getRanges() {
        return ranges;
    }

    public void setRanges(String ranges) {
        this.ranges = ranges;
    }

    public List<String> getRangesNameList() {
        return rangesNameList;
    }

    public void setRangesNameList(List<String> rangesNameList) {
        this.rangesNameList = rangesNameList;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getFirstSurveryId() {
        return firstSurveryId;
    }

    public void setFirstSurveryId(int firstSurveryId) {
        this.firstSurveryId = firstSurveryId;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    /**
     * Reads the same field as isRelation(), so both getters always return the same value.
     */
    public boolean isIsRelation() {
        return isRelation;
    }

    public void setIsRelation(boolean isRelation) {
        this.isRelation = isRelation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public int getEnrollment() {
        return enrollment;
    }

    public void setEnrollment(int enrollment) {
        this.enrollment = enrollment;
    }

    public int getNumberOfParticipants() {
        return numberOfParticipants;
    }

    public void setNumberOfParticipants(int numberOfParticipants) {
        this.numberOfParticipants = numberOfParticipants;
    }

    public String getOverallSatisfaction() {
        return overallSatisfaction;
    }

    public void setOverallSatisfaction(String overallSatisfaction) {
        this.overallSatisfaction = overallSatisfaction;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public boolean isRelation() {
        return isRelation;
    }

    public void setRelation(boolean relation) {
        isRelation = relation;
    }

    /**
     * Returns the stored list itself, so edits by a caller change this model; null until set or
     * after reading a null list from a parcel.
     */
    public List<SurveySatisfactionVOListModel> getSurveySatisfactionVOList() {
        return surveySatisfactionVOList;
    }

    public void setSurveySatisfactionVOList(List<SurveySatisfactionVOListModel> surveySatisfactionVOList) {
        this.surveySatisfactionVOList = surveySatisfactionVOList;
    }

    public List<SurveyBannerTextListModel> getSurveyBannerTextList() {
        return surveyBannerTextList;
    }

    public void setSurveyBannerTextList(List<SurveyBannerTextListModel> surveyBannerTextList) {
        this.surveyBannerTextList = surveyBannerTextList;
    }

    /**
     * 0 marks that the parcelled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the layout that readFromParcel and the Parcel constructor read back
     * step by step; null strings are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.eduId);
        dest.writeString(this.eduName);
        dest.writeLong(this.ckId);
        dest.writeString(this.ckName);
        dest.writeInt(this.fromType);
        dest.writeInt(this.isAll);
        dest.writeString(this.ranges);
        // A null list is written as a marker and later read back as null rather than as an empty
        // list.
        dest.writeStringList(this.rangesNameList);
        dest.writeInt(this.isFirst);
        dest.writeInt(this.firstSurveryId);
        dest.writeString(this.grades);
        // The flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isRelation ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeString(this.deadline);
        dest.writeString(this.upTime);
        dest.writeString(this.downTime);
        dest.writeString(this.createdOn);
        dest.writeInt(this.enrollment);
        dest.writeInt(this.numberOfParticipants);
        dest.writeString(this.overallSatisfaction);
        dest.writeString(this.updatedBy);
        // Typed lists write each element through its own writeToParcel, so both element types must
        // be Parcelable; null lists round-trip as null.
        dest.writeTypedList(this.surveySatisfactionVOList);
        dest.writeTypedList(this.surveyBannerTextList);
        // isAnswer is written last, after both lists, so readers must consume both lists before
        // reading it.
        dest.writeInt(this.isAnswer);
    }

    /**
     * Refills an existing instance from a parcel, overwriting every field in the same order the
     * constructor uses; it must start at the position where writeToParcel began, or every value
     * shifts.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.eduId = source.readLong();
        this.eduName = source.readString();
        this.ckId = source.readLong();
        this.ckName = source.readString();
        this.fromType = source.readInt();
        this.isAll = source.readInt();
        this.ranges = source.readString();
        this.rangesNameList = source.createStringArrayList();
        this.isFirst = source.readInt();
        this.firstSurveryId = source.readInt();
        this.grades = source.readString();
        // Any nonzero byte reads as true, so a written 1 gives true and 0 gives false.
        this.isRelation = source.readByte() != 0;
        this.name = source.readString();
        this.status = source.readInt();
        this.deadline = source.readString();
        this.upTime = source.readString();
        this.downTime = source.readString();
        this.createdOn = source.readString();
        this.enrollment = source.readInt();
        this.numberOfParticipants = source.readInt();
        this.overallSatisfaction = source.readString();
        this.updatedBy = source.readString();
        // Element CREATORs rebuild each entry; for example a list written with two questions comes
        // back as a new two-element ArrayList.
        this.surveySatisfactionVOList = source.createTypedArrayList(SurveySatisfactionVOListModel.CREATOR);
        this.surveyBannerTextList = source.createTypedArrayList(SurveyBannerTextListModel.CREATOR);
        this.isAnswer = source.readInt();
    }

    public SatisfactionListModel() {
    }

    /**
     * Called by CREATOR; reads exactly what writeToParcel wrote, field by field, and leaves the
     * parcel positioned after the final int.
     */
    protected SatisfactionListModel(Parcel in) {
        this.id = in.readLong();
        this.eduId = in.readLong();
        this.eduName = in.readString();
        this.ckId = in.readLong();
        this.ckName = in.readString();
        this.fromType = in.readInt();
        this.isAll = in.readInt();
        this.ranges = in.readString();
        this.rangesNameList = in.createStringArrayList();
        this.isFirst = in.readInt();
        this.firstSurveryId = in.readInt();
        this.grades = in.readString();
        this.isRelation = in.readByte() != 0;
        this.name = in.readString();
        this.status = in.readInt();
        this.deadline = in.readString();
        this.upTime = in.readString();
        this.downTime = in.readString();
        this.createdOn = in.readString();
        this.enrollment = in.readInt();
        this.numberOfParticipants = in.readInt();
        this.overallSatisfaction = in.readString();
        this.updatedBy = in.readString();
        this.surveySatisfactionVOList = in.createTypedArrayList(SurveySatisfactionVOListModel.CREATOR);
        this.surveyBannerTextList = in.createTypedArrayList(SurveyBannerTextListModel.CREATOR);
        this.isAnswer = in.readInt();
    }

    /**
     * Android finds this static field by name when unparcelling, so it must stay public static
     * final and named CREATOR; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<SatisfactionListModel> CREATOR = new Parcelable.Creator<SatisfactionListModel>() {
        @Override
        public SatisfactionListModel createFromParcel(Parcel source) {
            return new SatisfactionListModel(source);
        }

        @Override
        public SatisfactionListModel[] newArray(int size) {
            return new SatisfactionListModel[size];
        }
    };
}
