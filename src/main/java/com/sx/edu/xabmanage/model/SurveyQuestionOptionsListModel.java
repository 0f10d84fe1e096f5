/*
 * Holds one answer option of a survey question, linked to its question through parentId, and makes
 * it parcelable. There are no getters or setters, so fields change only through the Parcel
 * constructor or readFromParcel. writeToParcel's fixed order of seven fields is the format both
 * readers follow.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyQuestionOptionsListModel implements Parcelable {

    private long id;
    private long parentId;
    private String content;
    /**
     * chartSort is kept as a String, so ordering by it sorts as text rather than as a number.
     */
    private String chartSort;
    private String createdOn;
    private String updatedOn;
    private int deleted;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two longs, three strings from content to createdOn, one more string for updatedOn,
     * and a final int; each reader must consume them in this same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.parentId);
        dest.writeString(this.content);
        dest.writeString(this.chartSort);
        dest.writeString(this.createdOn);
        dest.writeString(this.updatedOn);
        dest.writeInt(this.deleted);
    }

    /**
     * Overwrites every field of this instance from data written by writeToParcel, in the same
     * order.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.parentId = source.readLong();
        this.content = source.readString();
        this.chartSort = source.readString();
        this.createdOn = source.readString();
        this.updatedOn = source.readString();
        this.deleted = source.readInt();
    }

    /**
     * Leaves the ids at 0, the strings at null and deleted at 0.
     */
    public SurveyQuestionOptionsListModel() {
    }

    protected SurveyQuestionOptionsListModel(Parcel in) {
        this.id = in.readLong();
        this.parentId = in.readLong();
        this.content = in.readString();
        this.chartSort = in.readString();
        this.createdOn = in.readString();
        this.updatedOn = in.readString();
        this.deleted = in.readInt();
    }

    /**
     * SurveyQuestionTopicDTOListModel passes this CREATOR to createTypedArrayList to rebuild its
     * option list, so it must stay public and static.
     */
    public static final Parcelable.Creator<SurveyQuestionOptionsListModel> CREATOR = new Parcelable.Creator<SurveyQuestionOptionsListModel>() {
        @Override
        public SurveyQuestionOptionsListModel createFromParcel(Parcel source) {
            return new SurveyQuestionOptionsListModel(source);
        }

        @Override
        public SurveyQuestionOptionsListModel[] newArray(int size) {
            return new SurveyQuestionOptionsListModel[size];
        }
    };
}
