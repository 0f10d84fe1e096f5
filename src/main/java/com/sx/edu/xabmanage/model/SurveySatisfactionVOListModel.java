/*
 * Carries one satisfaction survey between screens: its id, type codes, intro text, reward values,
 * publish and status data, and the list of question topics. It implements Parcelable, so Android
 * can flatten it into a Parcel and rebuild it later. writeToParcel sets the field order. The
 * Parcel constructor, used by CREATOR, and readFromParcel must read the fields back in exactly
 * that order. Each topic item in the nested list is rebuilt through
 * SurveyQuestionTopicDTOListModel.CREATOR.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//满意度调查
public class SurveySatisfactionVOListModel implements Parcelable{
    private long id;
    private int type;
    private String introduce;
    private int awardIntegral;
    private int integralNumber;
    private String integealContent;
    /**
     * Written with writeTypedList and read with createTypedArrayList, so the element type must
     * supply a CREATOR. A null list is written as a length of -1 and comes back as null, not as an
     * empty list.
     */
    private List<SurveyQuestionTopicDTOListModel> surveyQuestionTopicDTOList;
    /**
     * Held as text here and passed through unparsed, unlike the double score in the catering
     * statistics model.
     */
    private String overallSatisfaction;
    private long numberOfParticipants;
    private String publishTime;
    private int status;
    private String name;
    private int allowComment;
    private int ifOpen;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getAwardIntegral() {
        return awardIntegral;
    }

    public void setAwardIntegral(int awardIntegral) {
        this.awardIntegral = awardIntegral;
    }

    public int getIntegralNumber() {
        return integralNumber;
    }

    public void setIntegralNumber(int integralNumber) {
        this.integralNumber = integralNumber;
    }

    public String getIntegealContent() {
        return integealContent;
    }

    public void setIntegealContent(String integealContent) {
        this.integealContent = integealContent;
    }

    public List<SurveyQuestionTopicDTOListModel> getSurveyQuestionTopicDTOList() {
        return surveyQuestionTopicDTOList;
    }

    public void setSurveyQuestionTopicDTOList(List<SurveyQuestionTopicDTOListModel> surveyQuestionTopicDTOList) {
        this.surveyQuestionTopicDTOList = surveyQuestionTopicDTOList;
    }

    public String getOverallSatisfaction() {
        return overallSatisfaction;
    }

    public void setOverallSatisfaction(String overallSatisfaction) {
        this.overallSatisfaction = overallSatisfaction;
    }

    public long getNumberOfParticipants() {
        return numberOfParticipants;
    }

    public void setNumberOfParticipants(long numberOfParticipants) {
        this.numberOfParticipants = numberOfParticipants;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(int allowComment) {
        this.allowComment = allowComment;
    }

    public int getIfOpen() {
        return ifOpen;
    }

    public void setIfOpen(int ifOpen) {
        this.ifOpen = ifOpen;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write sets one slot in the Parcel layout. A new field must be added at the same
        // position here, in the Parcel constructor and in readFromParcel. If the orders differ,
        // later reads take the wrong bytes and fields end up shifted or corrupted.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        // writeString accepts null, and readString gives null back for it, so unset text fields
        // survive a round trip as null.
        dest.writeString(this.introduce);
        dest.writeInt(this.awardIntegral);
        dest.writeInt(this.integralNumber);
        dest.writeString(this.integealContent);
        dest.writeTypedList(surveyQuestionTopicDTOList);
        dest.writeString(this.overallSatisfaction);
        dest.writeLong(this.numberOfParticipants);
        dest.writeString(this.publishTime);
        dest.writeInt(this.status);
        dest.writeString(this.name);
        dest.writeInt(this.allowComment);
        dest.writeInt(this.ifOpen);
    }

    /**
     * Leaves every field at its Java default: zero for numbers and null for the strings and the
     * list.
     */
    public SurveySatisfactionVOListModel() {
    }

    /**
     * Reads mirror writeToParcel one for one. For example, id is the first long written, so it
     * must be the first long read.
     */
    protected SurveySatisfactionVOListModel(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.introduce = in.readString();
        this.awardIntegral = in.readInt();
        this.integralNumber = in.readInt();
        this.integealContent = in.readString();
        this.surveyQuestionTopicDTOList = in.createTypedArrayList(SurveyQuestionTopicDTOListModel.CREATOR);
        this.overallSatisfaction = in.readString();
        this.numberOfParticipants = in.readLong();
        this.publishTime = in.readString();
        this.status = in.readInt();
        this.name = in.readString();
        this.allowComment = in.readInt();
        this.ifOpen = in.readInt();
    }

    /**
     * Android looks up a static field named CREATOR when it unparcels this type, so the field name
     * and its public static final modifiers must stay.
     */
    public static final Creator<SurveySatisfactionVOListModel> CREATOR = new Creator<SurveySatisfactionVOListModel>() {
        @Override
        public SurveySatisfactionVOListModel createFromParcel(Parcel source) {
            return new SurveySatisfactionVOListModel(source);
        }

        @Override
        public SurveySatisfactionVOListModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills it.
            return new SurveySatisfactionVOListModel[size];
        }
    };

    /**
     * Overwrites the fields of an existing instance in the same order as the constructor. Any list
     * held before the call is replaced, not merged.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.type = source.readInt();
        this.introduce = source.readString();
        this.awardIntegral = source.readInt();
        this.integralNumber = source.readInt();
        this.integealContent = source.readString();
        this.surveyQuestionTopicDTOList = source.createTypedArrayList(SurveyQuestionTopicDTOListModel.CREATOR);
        this.overallSatisfaction = source.readString();
        this.numberOfParticipants = source.readLong();
        this.publishTime = source.readString();
        this.status = source.readInt();
        this.name = source.readString();
        this.allowComment = source.readInt();
        this.ifOpen = source.readInt();
    }
}
