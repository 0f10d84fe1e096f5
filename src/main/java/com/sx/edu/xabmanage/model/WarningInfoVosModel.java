/*
 * Carries one warning item with its handling details, a boolean selection flag and two lists of
 * ImageVideoModel entries. Android moves it between components as a Parcelable. writeToParcel sets
 * a field order, and the Parcel constructor (via CREATOR) and readFromParcel must follow it
 * exactly. The two lists use the generic writeList/readList pair, so each element is written with
 * its type tag and rebuilt using ImageVideoModel's class loader.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WarningInfoVosModel implements Parcelable{
    private long id;
    private String warningName;
    private int warningType;
    private String warningVoucher;
    private String remark;
    private int dealStatus;
    private String dealTime;
    private String dealBy;
    private String dealByName;
    /**
     * Part of the parcelled state, so the flag survives a round trip rather than resetting to
     * false.
     */
    private boolean isSelect;
    /**
     * Both lists come back from a Parcel as fresh ArrayList instances. A null list is written as
     * length -1, readList adds nothing for it, and so null turns into an empty list after one
     * round trip.
     */
    private List<ImageVideoModel> imageVideoModels;
    private List<ImageVideoModel> uploadSuccessImageVideoList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWarningName() {
        return warningName;
    }

    public void setWarningName(String warningName) {
        this.warningName = warningName;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public String getWarningVoucher() {
        return warningVoucher;
    }

    public void setWarningVoucher(String warningVoucher) {
        this.warningVoucher = warningVoucher;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getDealBy() {
        return dealBy;
    }

    public void setDealBy(String dealBy) {
        this.dealBy = dealBy;
    }

    public String getDealByName() {
        return dealByName;
    }

    public void setDealByName(String dealByName) {
        this.dealByName = dealByName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        // The getter is named isSelect and the setter setSelect for the same field, which
        // property-name-based tools may see as the property select.
        isSelect = select;
    }

    public List<ImageVideoModel> getImageVideoModels() {
        return imageVideoModels;
    }

    public void setImageVideoModels(List<ImageVideoModel> imageVideoModels) {
        this.imageVideoModels = imageVideoModels;
    }

    public List<ImageVideoModel> getUploadSuccessImageVideoList() {
        return uploadSuccessImageVideoList;
    }

    public void setUploadSuccessImageVideoList(List<ImageVideoModel> uploadSuccessImageVideoList) {
        this.uploadSuccessImageVideoList = uploadSuccessImageVideoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.warningName);
        dest.writeInt(this.warningType);
        dest.writeString(this.warningVoucher);
        dest.writeString(this.remark);
        dest.writeInt(this.dealStatus);
        dest.writeString(this.dealTime);
        dest.writeString(this.dealBy);
        dest.writeString(this.dealByName);
        // Parcel has no boolean write here, so the flag is stored as a byte: true gives 1 and
        // false gives 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        // writeList writes each element with writeValue, so every element must be of a type Parcel
        // can write, such as a Parcelable, or the call throws.
        dest.writeList(this.imageVideoModels);
        dest.writeList(this.uploadSuccessImageVideoList);
    }

    public WarningInfoVosModel() {
    }

    protected WarningInfoVosModel(Parcel in) {
        this.id = in.readLong();
        this.warningName = in.readString();
        this.warningType = in.readInt();
        this.warningVoucher = in.readString();
        this.remark = in.readString();
        this.dealStatus = in.readInt();
        this.dealTime = in.readString();
        this.dealBy = in.readString();
        this.dealByName = in.readString();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.isSelect = in.readByte() != 0;
        // readList appends into the list it is given, so a new list must exist first. Passing null
        // would throw, and reusing an old list would mix old and new entries.
        this.imageVideoModels = new ArrayList<ImageVideoModel>();
        // The class loader lets Parcel find the element class when it rebuilds each value from its
        // tag.
        in.readList(this.imageVideoModels, ImageVideoModel.class.getClassLoader());
        this.uploadSuccessImageVideoList = new ArrayList<ImageVideoModel>();
        in.readList(this.uploadSuccessImageVideoList, ImageVideoModel.class.getClassLoader());
    }

    public static final Creator<WarningInfoVosModel> CREATOR = new Creator<WarningInfoVosModel>() {
        @Override
        public WarningInfoVosModel createFromParcel(Parcel source) {
            return new WarningInfoVosModel(source);
        }

        @Override
        public WarningInfoVosModel[] newArray(int size) {
            return new WarningInfoVosModel[size];
        }
    };

    /**
     * Refills this instance from a Parcel in the writeToParcel order. The lists are replaced with
     * new ArrayLists, so elements already held are dropped, not merged.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.warningName = source.readString();
        this.warningType = source.readInt();
        this.warningVoucher = source.readString();
        this.remark = source.readString();
        this.dealStatus = source.readInt();
        this.dealTime = source.readString();
        this.dealBy = source.readString();
        this.dealByName = source.readString();
        this.isSelect = source.readByte() != 0;
        this.imageVideoModels = new ArrayList<ImageVideoModel>();
        source.readList(this.imageVideoModels, ImageVideoModel.class.getClassLoader());
        this.uploadSuccessImageVideoList = new ArrayList<ImageVideoModel>();
        source.readList(this.uploadSuccessImageVideoList, ImageVideoModel.class.getClassLoader());
    }
}
