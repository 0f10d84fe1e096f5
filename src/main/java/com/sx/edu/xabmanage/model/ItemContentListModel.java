/*
 * Parcelable data holder for one item content record, so it can be passed between Android
 * components in a Parcel. writeToParcel writes three longs, four strings and an int, then the two
 * image/video lists. The Parcel constructor and readFromParcel read them back in exactly that
 * order, and CREATOR builds instances through the constructor. Adding, removing or reordering a
 * field means changing all three places together, or later values are read from the wrong
 * position.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ItemContentListModel implements Parcelable{
    private long id;
    private long eduId;
    private long itemId;
    private String itemName;
    private String content;
    private String createdOn;
    private String updatedOn;
    private int select_options;
    private List<ImageVideoModel> imageVideoModels;
    /**
     * Kept apart from imageVideoModels and parceled as its own list, written right after it.
     */
    private List<ImageVideoModel> uploadSuccessImageVideoList;

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.eduId);
        dest.writeLong(this.itemId);
        dest.writeString(this.itemName);
        dest.writeString(this.content);
        dest.writeString(this.createdOn);
        dest.writeString(this.updatedOn);
        dest.writeInt(this.select_options);
        // writeList stores each ImageVideoModel with Parcel.writeValue, so that type must be one
        // Parcel can write.
        dest.writeList(this.imageVideoModels);
        dest.writeList(this.uploadSuccessImageVideoList);
    }

    /**
     * Refills an existing instance from a Parcel using the same read order as the Parcel
     * constructor. The two copies of this logic must change together.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.eduId = source.readLong();
        this.itemId = source.readLong();
        this.itemName = source.readString();
        this.content = source.readString();
        this.createdOn = source.readString();
        this.updatedOn = source.readString();
        this.select_options = source.readInt();
        // A fresh ArrayList is created before readList appends into it, so both lists are non-null
        // after reading and never keep earlier contents.
        this.imageVideoModels = new ArrayList<ImageVideoModel>();
        source.readList(this.imageVideoModels, ImageVideoModel.class.getClassLoader());
        this.uploadSuccessImageVideoList = new ArrayList<ImageVideoModel>();
        source.readList(this.uploadSuccessImageVideoList, ImageVideoModel.class.getClassLoader());
    }

    /**
     * Leaves both lists null, unlike an instance built from a Parcel.
     */
    public ItemContentListModel() {
    }

    /**
     * Used by CREATOR; it reads the fields in the order writeToParcel wrote them.
     */
    protected ItemContentListModel(Parcel in) {
        this.id = in.readLong();
        this.eduId = in.readLong();
        this.itemId = in.readLong();
        this.itemName = in.readString();
        this.content = in.readString();
        this.createdOn = in.readString();
        this.updatedOn = in.readString();
        this.select_options = in.readInt();
        this.imageVideoModels = new ArrayList<ImageVideoModel>();
        // Passing ImageVideoModel's class loader lets readList recreate elements of that type.
        in.readList(this.imageVideoModels, ImageVideoModel.class.getClassLoader());
        this.uploadSuccessImageVideoList = new ArrayList<ImageVideoModel>();
        in.readList(this.uploadSuccessImageVideoList, ImageVideoModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ItemContentListModel> CREATOR = new Parcelable.Creator<ItemContentListModel>() {
        @Override
        public ItemContentListModel createFromParcel(Parcel source) {
            return new ItemContentListModel(source);
        }

        // Returns an array of the requested size filled with nulls, as the Parcelable contract
        // asks.
        @Override
        public ItemContentListModel[] newArray(int size) {
            return new ItemContentListModel[size];
        }
    };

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

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getSelect_options() {
        return select_options;
    }

    public void setSelect_options(int select_options) {
        this.select_options = select_options;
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
}
