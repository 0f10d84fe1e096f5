/*
 * Holds one package-type record as plain fields with getters and setters, lets it cross Android
 * component boundaries as a Parcel, and lets it appear as a row in a picker. writeToParcel lays
 * the fields out in one fixed order. The Parcel constructor, reached through CREATOR, and
 * readFromParcel read them back in that same order, so all three must change together.
 * getPickerViewText supplies the label a picker shows for the row.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 套餐类型model
 */
public class PackageTypeModel implements Parcelable, IPickerViewData {

    private int mealTypeId;
    private String createdTime;
    private String name;
    private String abbreviation;
    /**
     * mealTime is the one long field, so it goes through writeLong/readLong; changing the kind on
     * only one side would shift every later read by four bytes.
     */
    private long mealTime;
    private int deliveryTime;
    private String haveMealsTime;
    private int state;
    private int sort;

    public int getMealTypeId() {
        return mealTypeId;
    }

    public void setMealTypeId(int mealTypeId) {
        this.mealTypeId = mealTypeId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public long getMealTime() {
        return mealTime;
    }

    public void setMealTime(long mealTime) {
        this.mealTime = mealTime;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getHaveMealsTime() {
        return haveMealsTime;
    }

    public void setHaveMealsTime(String haveMealsTime) {
        this.haveMealsTime = haveMealsTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * The label is the name field exactly as stored; nothing here substitutes text when the name
     * is null or empty.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only thing this flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; a null String is written as a null marker and
     * readString returns null for it, so unset text fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mealTypeId);
        dest.writeString(this.createdTime);
        dest.writeString(this.name);
        dest.writeString(this.abbreviation);
        dest.writeLong(this.mealTime);
        dest.writeInt(this.deliveryTime);
        dest.writeString(this.haveMealsTime);
        dest.writeInt(this.state);
        dest.writeInt(this.sort);
    }

    /**
     * Refills an existing instance with the same reads as the Parcel constructor; it must consume
     * exactly what writeToParcel wrote, in the same order and with the same int, long or String
     * kind, or every later field gets misaligned bytes.
     */
    public void readFromParcel(Parcel source) {
        this.mealTypeId = source.readInt();
        this.createdTime = source.readString();
        this.name = source.readString();
        this.abbreviation = source.readString();
        this.mealTime = source.readLong();
        this.deliveryTime = source.readInt();
        this.haveMealsTime = source.readString();
        this.state = source.readInt();
        this.sort = source.readInt();
    }

    /**
     * Leaves the ints and the long at 0 and every String null until setters run.
     */
    public PackageTypeModel() {
    }

    protected PackageTypeModel(Parcel in) {
        this.mealTypeId = in.readInt();
        this.createdTime = in.readString();
        this.name = in.readString();
        this.abbreviation = in.readString();
        this.mealTime = in.readLong();
        this.deliveryTime = in.readInt();
        this.haveMealsTime = in.readString();
        this.state = in.readInt();
        this.sort = in.readInt();
    }

    /**
     * Android finds this public static field by name when rebuilding instances; newArray only
     * allocates an array of the given size filled with nulls.
     */
    public static final Creator<PackageTypeModel> CREATOR = new Creator<PackageTypeModel>() {
        @Override
        public PackageTypeModel createFromParcel(Parcel source) {
            return new PackageTypeModel(source);
        }

        @Override
        public PackageTypeModel[] newArray(int size) {
            return new PackageTypeModel[size];
        }
    };
}
