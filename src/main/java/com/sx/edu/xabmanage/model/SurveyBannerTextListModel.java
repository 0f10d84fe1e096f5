/*
 * Holds one text entry tied to a survey by surveyId, with its content and an int ifOpen value, and
 * lets it travel through a Parcel. writeToParcel writes the four fields in a fixed order, and both
 * the Parcel constructor used by CREATOR and readFromParcel read them back in that order.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyBannerTextListModel implements Parcelable {

    private long id;
    private long surveyId;
    private String content;
    /**
     * ifOpen is an int, not a boolean, and is parceled with writeInt, so any value survives a
     * round trip.
     */
    private int ifOpen;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(long surveyId) {
        this.surveyId = surveyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIfOpen() {
        return ifOpen;
    }

    public void setIfOpen(int ifOpen) {
        this.ifOpen = ifOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is two longs, then the string, then the int; readers depend on it positionally, so
     * for example id 5 and surveyId 9 are read back as 5 then 9.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.surveyId);
        dest.writeString(this.content);
        dest.writeInt(this.ifOpen);
    }

    /**
     * Refills this existing object from a Parcel positioned at data written by writeToParcel,
     * overwriting all four fields.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.surveyId = source.readLong();
        this.content = source.readString();
        this.ifOpen = source.readInt();
    }

    public SurveyBannerTextListModel() {
    }

    protected SurveyBannerTextListModel(Parcel in) {
        this.id = in.readLong();
        this.surveyId = in.readLong();
        this.content = in.readString();
        this.ifOpen = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling, so it must stay public and
     * static.
     */
    public static final Parcelable.Creator<SurveyBannerTextListModel> CREATOR = new Parcelable.Creator<SurveyBannerTextListModel>() {
        @Override
        public SurveyBannerTextListModel createFromParcel(Parcel source) {
            return new SurveyBannerTextListModel(source);
        }

        @Override
        public SurveyBannerTextListModel[] newArray(int size) {
            return new SurveyBannerTextListModel[size];
        }
    };
}
