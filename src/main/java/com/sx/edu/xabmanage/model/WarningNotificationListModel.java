/*
 * Carries one warning notification: its id and facility id, device serial and channel name,
 * warning type code and name, content text, snapshot image string, timestamps and status. It
 * implements Parcelable, so writeToParcel sets a fixed order of two longs, then strings and ints
 * mixed in declaration order. The Parcel constructor behind CREATOR and readFromParcel must both
 * consume that exact order. All time values stay as strings and are never parsed or checked here.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WarningNotificationListModel implements Parcelable{
    /**
     * id and ckId are both longs and sit next to each other in the Parcel. Swapping their reads
     * would not fail but would silently swap the two ids.
     */
    private long id;
    private long ckId;
    private String ckName;
    private String serialNumber;
    private String channelName;
    /**
     * warningType holds the numeric code and warningTypeName its label. This class does not keep
     * the two consistent; they are set independently.
     */
    private int warningType;
    private String warningTypeName;
    private String warningContent;
    /**
     * Kept as an opaque string. It is neither fetched nor decoded here.
     */
    private String snapshotImage;
    private String notificationTime;
    /**
     * A primitive int, so an unset status reads as 0.
     */
    private int status;
    /**
     * The three timestamps and updatedBy are stored as given and passed through unchanged.
     */
    private String createdOn;
    private String updatedOn;
    private String updatedBy;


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

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public String getWarningTypeName() {
        return warningTypeName;
    }

    public void setWarningTypeName(String warningTypeName) {
        this.warningTypeName = warningTypeName;
    }

    public String getWarningContent() {
        return warningContent;
    }

    public void setWarningContent(String warningContent) {
        this.warningContent = warningContent;
    }

    public String getSnapshotImage() {
        return snapshotImage;
    }

    public void setSnapshotImage(String snapshotImage) {
        this.snapshotImage = snapshotImage;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no file descriptors in the flattened content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: id, ckId, ckName, serialNumber, channelName, warningType, warningTypeName,
        // warningContent, snapshotImage, notificationTime, status, createdOn, updatedOn,
        // updatedBy. Both read paths depend on this sequence. Inserting a field in only one place
        // shifts every later value.
        dest.writeLong(this.id);
        dest.writeLong(this.ckId);
        dest.writeString(this.ckName);
        dest.writeString(this.serialNumber);
        dest.writeString(this.channelName);
        // The ints sit between strings, so reading a string where an int belongs misreads the
        // bytes after it. Type and position must both match.
        dest.writeInt(this.warningType);
        dest.writeString(this.warningTypeName);
        dest.writeString(this.warningContent);
        dest.writeString(this.snapshotImage);
        dest.writeString(this.notificationTime);
        dest.writeInt(this.status);
        dest.writeString(this.createdOn);
        dest.writeString(this.updatedOn);
        dest.writeString(this.updatedBy);
    }

    /**
     * Leaves ids and codes at zero and all strings null.
     */
    public WarningNotificationListModel() {
    }

    /**
     * Mirrors writeToParcel read for read, so null strings come back as null and numbers come back
     * unchanged.
     */
    protected WarningNotificationListModel(Parcel in) {
        this.id = in.readLong();
        this.ckId = in.readLong();
        this.ckName = in.readString();
        this.serialNumber = in.readString();
        this.channelName = in.readString();
        this.warningType = in.readInt();
        this.warningTypeName = in.readString();
        this.warningContent = in.readString();
        this.snapshotImage = in.readString();
        this.notificationTime = in.readString();
        this.status = in.readInt();
        this.createdOn = in.readString();
        this.updatedOn = in.readString();
        this.updatedBy = in.readString();
    }

    /**
     * Android finds this field by name when it unparcels the type, so it must stay public static
     * final and named CREATOR.
     */
    public static final Creator<WarningNotificationListModel> CREATOR = new Creator<WarningNotificationListModel>() {
        @Override
        public WarningNotificationListModel createFromParcel(Parcel source) {
            return new WarningNotificationListModel(source);
        }

        @Override
        public WarningNotificationListModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new WarningNotificationListModel[size];
        }
    };

    /**
     * Overwrites every field of an existing instance. The Parcel must be positioned at the start
     * of a record written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.ckId = source.readLong();
        this.ckName = source.readString();
        this.serialNumber = source.readString();
        this.channelName = source.readString();
        this.warningType = source.readInt();
        this.warningTypeName = source.readString();
        this.warningContent = source.readString();
        this.snapshotImage = source.readString();
        this.notificationTime = source.readString();
        this.status = source.readInt();
        this.createdOn = source.readString();
        this.updatedOn = source.readString();
        this.updatedBy = source.readString();
    }
}
