/*
 * Carries a user's name, id and sys type and can be written to and rebuilt from an Android Parcel.
 * writeToParcel, readFromParcel and the Parcel constructor all use the order string, long, int,
 * and a new field must go in the same position in all three.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SampleUsersModel implements Parcelable {

    private String userName;
    private long userId;
    private int sysType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSysType() {
        return sysType;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcelled data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeLong(this.userId);
        dest.writeInt(this.sysType);
    }

    /**
     * Overwrites the fields of an existing instance; CREATOR uses the Parcel constructor instead.
     */
    public void readFromParcel(Parcel source) {
        this.userName = source.readString();
        this.userId = source.readLong();
        this.sysType = source.readInt();
    }

    public SampleUsersModel() {
    }

    protected SampleUsersModel(Parcel in) {
        this.userName = in.readString();
        this.userId = in.readLong();
        this.sysType = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild instances, so it must stay public static
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<SampleUsersModel> CREATOR = new Parcelable.Creator<SampleUsersModel>() {
        @Override
        public SampleUsersModel createFromParcel(Parcel source) {
            return new SampleUsersModel(source);
        }

        @Override
        public SampleUsersModel[] newArray(int size) {
            return new SampleUsersModel[size];
        }
    };
}
