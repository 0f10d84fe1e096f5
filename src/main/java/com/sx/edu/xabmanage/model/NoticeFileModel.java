package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of a NoticeAndMsgModel. No member of it is read, so it carries nothing through a
 * Parcel; it exists for NoticeAndMsgModel's typed list.
 */
public class NoticeFileModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public NoticeFileModel() {
    }

    public static final Creator<NoticeFileModel> CREATOR = new Creator<NoticeFileModel>() {
        @Override
        public NoticeFileModel createFromParcel(Parcel source) {
            return new NoticeFileModel();
        }

        @Override
        public NoticeFileModel[] newArray(int size) {
            return new NoticeFileModel[size];
        }
    };
}
