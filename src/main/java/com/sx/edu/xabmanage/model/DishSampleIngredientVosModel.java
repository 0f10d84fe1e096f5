/*
 * Holds one ingredient entry with its names, two numeric ids and a list of TraceInfoVoModel, and
 * moves it between Android components as a Parcelable. writeToParcel, readFromParcel and the
 * Parcel constructor must all use the same field order: string, long, string, long, typed list.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DishSampleIngredientVosModel implements Parcelable {

    private String processedIngredientName;
    private long ingredientsChildId;
    private String ingredientsName;
    private long ingredientId;
    private List<TraceInfoVoModel> traceInfoVo;

    public String getProcessedIngredientName() {
        return processedIngredientName;
    }

    public void setProcessedIngredientName(String processedIngredientName) {
        this.processedIngredientName = processedIngredientName;
    }

    public long getIngredientsChildId() {
        return ingredientsChildId;
    }

    public void setIngredientsChildId(long ingredientsChildId) {
        this.ingredientsChildId = ingredientsChildId;
    }

    public String getIngredientsName() {
        return ingredientsName;
    }

    public void setIngredientsName(String ingredientsName) {
        this.ingredientsName = ingredientsName;
    }

    public long getIngredientId() {
        return ingredientId;
    }

    public void setIngredientId(long ingredientId) {
        this.ingredientId = ingredientId;
    }

    public List<TraceInfoVoModel> getTraceInfoVo() {
        return traceInfoVo;
    }

    public void setTraceInfoVo(List<TraceInfoVoModel> traceInfoVo) {
        this.traceInfoVo = traceInfoVo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(processedIngredientName);
        parcel.writeLong(ingredientsChildId);
        parcel.writeString(ingredientsName);
        parcel.writeLong(ingredientId);
        // writeTypedList records the list size first, or -1 for a null list, and
        // createTypedArrayList on the read side turns -1 back into null, so a null list survives
        // the round trip.
        parcel.writeTypedList(traceInfoVo);
    }

    /**
     * Refills an existing instance from a parcel; it repeats the constructor's read sequence, so
     * any field added to one must be added to both and to writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        processedIngredientName = parcel.readString();
        ingredientsChildId = parcel.readLong();
        ingredientsName = parcel.readString();
        ingredientId = parcel.readLong();
        traceInfoVo = parcel.createTypedArrayList(TraceInfoVoModel.CREATOR);
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<DishSampleIngredientVosModel> CREATOR = new Creator<DishSampleIngredientVosModel>() {
        @Override
        public DishSampleIngredientVosModel createFromParcel(Parcel source) {
            return new DishSampleIngredientVosModel(source);
        }

        @Override
        public DishSampleIngredientVosModel[] newArray(int size) {
            return new DishSampleIngredientVosModel[size];
        }
    };

    /**
     * Leaves both ids at 0 and the strings and list null.
     */
    public DishSampleIngredientVosModel() {
    }

    protected DishSampleIngredientVosModel(Parcel in) {
        this.processedIngredientName = in.readString();
        this.ingredientsChildId = in.readLong();
        this.ingredientsName = in.readString();
        this.ingredientId = in.readLong();
        this.traceInfoVo = in.createTypedArrayList(TraceInfoVoModel.CREATOR);
    }
}
