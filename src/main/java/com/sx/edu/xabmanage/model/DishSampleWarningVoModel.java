/*
 * Carries one dish sample record for a meal (date, meal type code and label, dish, weight,
 * temperature, sample time, outstorage id) together with lists of WarningInfoVosModel and
 * SampleUsersModel, and passes it through an Android Parcel. Writing and both read paths follow
 * one fixed sequence of twelve fields; a mismatch in any of them shifts every later read.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DishSampleWarningVoModel implements Parcelable {

    private long id;
    private String mealDate;
    private int mealType;
    private String mealTypeDes;
    private long dishId;
    private String dishName;
    /**
     * Boxed Double rather than double, so a missing weight can be held as null; the same holds for
     * sampleTemperature.
     */
    private Double sampleWeight;
    private Double sampleTemperature;
    private String sampleTime;
    private List<WarningInfoVosModel> warningInfoVos;
    /**
     * Kept as a String although the other ids are long, so it is written with writeString, not
     * writeLong.
     */
    private String outstorageId;
    private List<SampleUsersModel> sampleUsers;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMealDate() {
        return mealDate;
    }

    public void setMealDate(String mealDate) {
        this.mealDate = mealDate;
    }

    public int getMealType() {
        return mealType;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public String getMealTypeDes() {
        return mealTypeDes;
    }

    public void setMealTypeDes(String mealTypeDes) {
        this.mealTypeDes = mealTypeDes;
    }

    public long getDishId() {
        return dishId;
    }

    public void setDishId(long dishId) {
        this.dishId = dishId;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public Double getSampleWeight() {
        return sampleWeight;
    }

    public void setSampleWeight(Double sampleWeight) {
        this.sampleWeight = sampleWeight;
    }

    public Double getSampleTemperature() {
        return sampleTemperature;
    }

    public void setSampleTemperature(Double sampleTemperature) {
        this.sampleTemperature = sampleTemperature;
    }

    public String getSampleTime() {
        return sampleTime;
    }

    public void setSampleTime(String sampleTime) {
        this.sampleTime = sampleTime;
    }

    public List<WarningInfoVosModel> getWarningInfoVos() {
        return warningInfoVos;
    }

    public void setWarningInfoVos(List<WarningInfoVosModel> warningInfoVos) {
        this.warningInfoVos = warningInfoVos;
    }

    public String getOutstorageId() {
        return outstorageId;
    }

    public void setOutstorageId(String outstorageId) {
        this.outstorageId = outstorageId;
    }

    public List<SampleUsersModel> getSampleUsers() {
        return sampleUsers;
    }

    public void setSampleUsers(List<SampleUsersModel> sampleUsers) {
        this.sampleUsers = sampleUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(mealDate);
        parcel.writeInt(mealType);
        parcel.writeString(mealTypeDes);
        parcel.writeLong(dishId);
        parcel.writeString(dishName);
        // writeValue stores a type tag ahead of the number and handles a null Double, which
        // unboxing into writeDouble could not.
        parcel.writeValue(sampleWeight);
        parcel.writeValue(sampleTemperature);
        parcel.writeString(sampleTime);
        // Each list is written as a size followed by its elements, or -1 when null;
        // createTypedArrayList reverses this with the element type's CREATOR.
        parcel.writeTypedList(warningInfoVos);
        parcel.writeString(outstorageId);
        parcel.writeTypedList(sampleUsers);
    }

    /**
     * Same read order as the Parcel constructor; use it to refill an existing instance, and keep
     * it in step with writeToParcel when fields change.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readLong();
        mealDate = parcel.readString();
        mealType = parcel.readInt();
        mealTypeDes = parcel.readString();
        dishId = parcel.readLong();
        dishName = parcel.readString();
        // readValue reads back the tag written by writeValue and returns a Double or null, which
        // the cast accepts.
        sampleWeight = (Double) parcel.readValue(Double.class.getClassLoader());
        sampleTemperature = (Double) parcel.readValue(Double.class.getClassLoader());
        sampleTime = parcel.readString();
        warningInfoVos = parcel.createTypedArrayList(WarningInfoVosModel.CREATOR);
        outstorageId = parcel.readString();
        sampleUsers = parcel.createTypedArrayList(SampleUsersModel.CREATOR);
    }

    /**
     * createFromParcel builds through the protected constructor; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Creator<DishSampleWarningVoModel> CREATOR = new Creator<DishSampleWarningVoModel>() {
        @Override
        public DishSampleWarningVoModel createFromParcel(Parcel source) {
            return new DishSampleWarningVoModel(source);
        }

        @Override
        public DishSampleWarningVoModel[] newArray(int size) {
            return new DishSampleWarningVoModel[size];
        }
    };

    /**
     * Leaves primitives at 0 and object fields, including both lists and both Doubles, null.
     */
    public DishSampleWarningVoModel() {
    }

    protected DishSampleWarningVoModel(Parcel in) {
        this.id = in.readLong();
        this.mealDate = in.readString();
        this.mealType = in.readInt();
        this.mealTypeDes = in.readString();
        this.dishId = in.readLong();
        this.dishName = in.readString();
        this.sampleWeight = (Double) in.readValue(Double.class.getClassLoader());
        this.sampleTemperature = (Double) in.readValue(Double.class.getClassLoader());
        this.sampleTime = in.readString();
        this.warningInfoVos = in.createTypedArrayList(WarningInfoVosModel.CREATOR);
        this.outstorageId = in.readString();
        this.sampleUsers = in.createTypedArrayList(SampleUsersModel.CREATOR);
    }
}
