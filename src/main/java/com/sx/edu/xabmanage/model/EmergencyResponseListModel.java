package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One emergency plan. status is a string: "1" awaiting audit, "2" passed, "3" rejected. Parcelable
 * because the list hands it to the detail screen as an extra.
 */
public class EmergencyResponseListModel implements Parcelable {

    private long id;
    private String title;
    private String ckName;
    private String status;
    private String submitTime;
    private String auditorName;
    private String auditTime;
    private String rejectReason;
    private String link;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCkName() {
        return ckName;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.ckName);
        dest.writeString(this.status);
        dest.writeString(this.submitTime);
        dest.writeString(this.auditorName);
        dest.writeString(this.auditTime);
        dest.writeString(this.rejectReason);
        dest.writeString(this.link);
    }

    public EmergencyResponseListModel() {
    }

    protected EmergencyResponseListModel(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.ckName = in.readString();
        this.status = in.readString();
        this.submitTime = in.readString();
        this.auditorName = in.readString();
        this.auditTime = in.readString();
        this.rejectReason = in.readString();
        this.link = in.readString();
    }

    public static final Creator<EmergencyResponseListModel> CREATOR = new Creator<EmergencyResponseListModel>() {
        @Override
        public EmergencyResponseListModel createFromParcel(Parcel source) {
            return new EmergencyResponseListModel(source);
        }

        @Override
        public EmergencyResponseListModel[] newArray(int size) {
            return new EmergencyResponseListModel[size];
        }
    };
}
