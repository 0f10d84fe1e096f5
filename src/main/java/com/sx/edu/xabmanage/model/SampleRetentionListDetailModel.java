/*
 * Holds the detail of one retained sample: meal and dish identity, status, who took the sample and
 * when, weight and temperature, destruction and deletion data, a warning object and a list of
 * ingredient entries. writeToParcel flattens all of it, nested list and warning included, into a
 * Parcel in one fixed order. The Parcel constructor, used by CREATOR, and readFromParcel read the
 * same sequence back. Nested entries are rebuilt through SampleUsersModel.CREATOR,
 * DishSampleIngredientVosModel.CREATOR and the class loader of DishSampleWarningVoModel, so those
 * types must stay Parcelable and keep their own reads and writes in step.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 留样详情
 */
public class SampleRetentionListDetailModel implements Parcelable {

    private long id;
    private String ckName;
    private String mealDate;
    /**
     * mealType, sampleStatus and deletedRemarkType are int codes stored beside a matching Des
     * string; the class never derives one from the other, so both must be set.
     */
    private int mealType;
    private String mealTypeDes;
    private long dishId;
    private String dishName;
    private int sampleStatus;
    private String sampleStatusDes;
    /**
     * deleted is an int, not a boolean, and goes through writeInt, so any value, not only 0 or 1,
     * passes through the Parcel unchanged.
     */
    private int deleted;
    private String sampleTraceCode;
    /**
     * Parcelled as a typed list: a null list is written as a length of -1 and comes back null,
     * while an empty list comes back as a new empty ArrayList.
     */
    private List<SampleUsersModel> sampleUsers;
    /**
     * sampleWeight and sampleTemperature are doubles with no unit or range check; writeDouble and
     * readDouble copy them exactly.
     */
    private double sampleWeight;
    private double sampleTemperature;
    private String sampleTime;
    private String sampleTimeEnd;
    private String sampleVoucher;
    /**
     * outstorageId is a String while id and dishId are longs, so it goes through
     * writeString/readString and keeps its text form.
     */
    private String outstorageId;
    private int destroyStatus;
    private String destroyTime;
    private String destroyBy;
    private String destroyVoucher;
    private String deletedBy;
    private int deletedRemarkType;
    private String deletedRemarkTypeDes;
    private String deletedTime;
    /**
     * Written with writeParcelable, which records the object's class name ahead of its data; on
     * read, the class loader of DishSampleWarningVoModel is used to resolve that name, and a null
     * warning reads back as null.
     */
    private DishSampleWarningVoModel dishSampleWarningVo;
    private List<DishSampleIngredientVosModel> dishSampleIngredientVos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCkName() {
        return ckName;
    }

    public void setCkName(String ckName) {
        this.ckName = ckName;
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

    public int getSampleStatus() {
        return sampleStatus;
    }

    public void setSampleStatus(int sampleStatus) {
        this.sampleStatus = sampleStatus;
    }

    public String getSampleStatusDes() {
        return sampleStatusDes;
    }

    public void setSampleStatusDes(String sampleStatusDes) {
        this.sampleStatusDes = sampleStatusDes;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getSampleTraceCode() {
        return sampleTraceCode;
    }

    public void setSampleTraceCode(String sampleTraceCode) {
        this.sampleTraceCode = sampleTraceCode;
    }

    /**
     * Returns the stored list itself, so a caller that changes it edits this model.
     */
    public List<SampleUsersModel> getSampleUsers() {
        return sampleUsers;
    }

    public void setSampleUsers(List<SampleUsersModel> sampleUsers) {
        this.sampleUsers = sampleUsers;
    }

    public double getSampleWeight() {
        return sampleWeight;
    }

    public void setSampleWeight(double sampleWeight) {
        this.sampleWeight = sampleWeight;
    }

    public double getSampleTemperature() {
        return sampleTemperature;
    }

    public void setSampleTemperature(double sampleTemperature) {
        this.sampleTemperature = sampleTemperature;
    }

    public String getSampleTime() {
        return sampleTime;
    }

    public void setSampleTime(String sampleTime) {
        this.sampleTime = sampleTime;
    }

    public String getSampleTimeEnd() {
        return sampleTimeEnd;
    }

    public void setSampleTimeEnd(String sampleTimeEnd) {
        this.sampleTimeEnd = sampleTimeEnd;
    }

    public String getSampleVoucher() {
        return sampleVoucher;
    }

    public void setSampleVoucher(String sampleVoucher) {
        this.sampleVoucher = sampleVoucher;
    }

    public String getOutstorageId() {
        return outstorageId;
    }

    public void setOutstorageId(String outstorageId) {
        this.outstorageId = outstorageId;
    }

    public int getDestroyStatus() {
        return destroyStatus;
    }

    public void setDestroyStatus(int destroyStatus) {
        this.destroyStatus = destroyStatus;
    }

    public String getDestroyTime() {
        return destroyTime;
    }

    public void setDestroyTime(String destroyTime) {
        this.destroyTime = destroyTime;
    }

    public String getDestroyBy() {
        return destroyBy;
    }

    public void setDestroyBy(String destroyBy) {
        this.destroyBy = destroyBy;
    }

    public String getDestroyVoucher() {
        return destroyVoucher;
    }

    public void setDestroyVoucher(String destroyVoucher) {
        this.destroyVoucher = destroyVoucher;
    }

    public String getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(String deletedBy) {
        this.deletedBy = deletedBy;
    }

    public int getDeletedRemarkType() {
        return deletedRemarkType;
    }

    public void setDeletedRemarkType(int deletedRemarkType) {
        this.deletedRemarkType = deletedRemarkType;
    }

    public String getDeletedRemarkTypeDes() {
        return deletedRemarkTypeDes;
    }

    public void setDeletedRemarkTypeDes(String deletedRemarkTypeDes) {
        this.deletedRemarkTypeDes = deletedRemarkTypeDes;
    }

    public String getDeletedTime() {
        return deletedTime;
    }

    public void setDeletedTime(String deletedTime) {
        this.deletedTime = deletedTime;
    }

    public DishSampleWarningVoModel getDishSampleWarningVo() {
        return dishSampleWarningVo;
    }

    public void setDishSampleWarningVo(DishSampleWarningVoModel dishSampleWarningVo) {
        this.dishSampleWarningVo = dishSampleWarningVo;
    }

    public List<DishSampleIngredientVosModel> getDishSampleIngredientVos() {
        return dishSampleIngredientVos;
    }

    public void setDishSampleIngredientVos(List<DishSampleIngredientVosModel> dishSampleIngredientVos) {
        this.dishSampleIngredientVos = dishSampleIngredientVos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here has a matching read at the same position in both readFromParcel and the
     * Parcel constructor. Inserting a field in only one place shifts every value after it: a
     * String added before sampleWeight, for example, would make the double read start inside the
     * string's bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.ckName);
        dest.writeString(this.mealDate);
        dest.writeInt(this.mealType);
        dest.writeString(this.mealTypeDes);
        dest.writeLong(this.dishId);
        dest.writeString(this.dishName);
        dest.writeInt(this.sampleStatus);
        dest.writeString(this.sampleStatusDes);
        dest.writeInt(this.deleted);
        dest.writeString(this.sampleTraceCode);
        dest.writeTypedList(this.sampleUsers);
        dest.writeDouble(this.sampleWeight);
        dest.writeDouble(this.sampleTemperature);
        dest.writeString(this.sampleTime);
        dest.writeString(this.sampleTimeEnd);
        dest.writeString(this.sampleVoucher);
        dest.writeString(this.outstorageId);
        dest.writeInt(this.destroyStatus);
        dest.writeString(this.destroyTime);
        dest.writeString(this.destroyBy);
        dest.writeString(this.destroyVoucher);
        dest.writeString(this.deletedBy);
        dest.writeInt(this.deletedRemarkType);
        dest.writeString(this.deletedRemarkTypeDes);
        dest.writeString(this.deletedTime);
        // flags are passed on so the nested warning is written under the same conditions as this
        // object.
        dest.writeParcelable(this.dishSampleWarningVo, flags);
        dest.writeTypedList(this.dishSampleIngredientVos);
    }

    /**
     * Refills an existing instance from a Parcel produced by writeToParcel. The two lists it
     * assigns are newly built, so references a caller held to the old lists no longer reflect this
     * model.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.ckName = source.readString();
        this.mealDate = source.readString();
        this.mealType = source.readInt();
        this.mealTypeDes = source.readString();
        this.dishId = source.readLong();
        this.dishName = source.readString();
        this.sampleStatus = source.readInt();
        this.sampleStatusDes = source.readString();
        this.deleted = source.readInt();
        this.sampleTraceCode = source.readString();
        this.sampleUsers = source.createTypedArrayList(SampleUsersModel.CREATOR);
        this.sampleWeight = source.readDouble();
        this.sampleTemperature = source.readDouble();
        this.sampleTime = source.readString();
        this.sampleTimeEnd = source.readString();
        this.sampleVoucher = source.readString();
        this.outstorageId = source.readString();
        this.destroyStatus = source.readInt();
        this.destroyTime = source.readString();
        this.destroyBy = source.readString();
        this.destroyVoucher = source.readString();
        this.deletedBy = source.readString();
        this.deletedRemarkType = source.readInt();
        this.deletedRemarkTypeDes = source.readString();
        this.deletedTime = source.readString();
        this.dishSampleWarningVo = source.readParcelable(DishSampleWarningVoModel.class.getClassLoader());
        this.dishSampleIngredientVos = source.createTypedArrayList(DishSampleIngredientVosModel.CREATOR);
    }

    /**
     * Numeric fields start at 0, and every String, both lists and the warning start null.
     */
    public SampleRetentionListDetailModel() {
    }

    /**
     * Protected, so unparcelling normally goes through CREATOR; its read sequence is identical to
     * readFromParcel's.
     */
    protected SampleRetentionListDetailModel(Parcel in) {
        this.id = in.readLong();
        this.ckName = in.readString();
        this.mealDate = in.readString();
        this.mealType = in.readInt();
        this.mealTypeDes = in.readString();
        this.dishId = in.readLong();
        this.dishName = in.readString();
        this.sampleStatus = in.readInt();
        this.sampleStatusDes = in.readString();
        this.deleted = in.readInt();
        this.sampleTraceCode = in.readString();
        this.sampleUsers = in.createTypedArrayList(SampleUsersModel.CREATOR);
        this.sampleWeight = in.readDouble();
        this.sampleTemperature = in.readDouble();
        this.sampleTime = in.readString();
        this.sampleTimeEnd = in.readString();
        this.sampleVoucher = in.readString();
        this.outstorageId = in.readString();
        this.destroyStatus = in.readInt();
        this.destroyTime = in.readString();
        this.destroyBy = in.readString();
        this.destroyVoucher = in.readString();
        this.deletedBy = in.readString();
        this.deletedRemarkType = in.readInt();
        this.deletedRemarkTypeDes = in.readString();
        this.deletedTime = in.readString();
        this.dishSampleWarningVo = in.readParcelable(DishSampleWarningVoModel.class.getClassLoader());
        this.dishSampleIngredientVos = in.createTypedArrayList(DishSampleIngredientVosModel.CREATOR);
    }

    /**
     * Android looks up this exact public static field when unparcelling; newArray only allocates
     * an array of the given size filled with nulls.
     */
    public static final Creator<SampleRetentionListDetailModel> CREATOR = new Creator<SampleRetentionListDetailModel>() {
        @Override
        public SampleRetentionListDetailModel createFromParcel(Parcel source) {
            return new SampleRetentionListDetailModel(source);
        }

        @Override
        public SampleRetentionListDetailModel[] newArray(int size) {
            return new SampleRetentionListDetailModel[size];
        }
    };
}
