/*
 * Holds one trace record: a supplier id, the supplier name and a trace code string. It is
 * Parcelable, with a fixed three-field order (long, string, string) that writeToParcel, the Parcel
 * constructor behind CREATOR and readFromParcel all share.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

// 追溯记录
public class TraceInfoVoModel implements Parcelable{
    private long supplierId;
    private String supplierName;
    private String traceCode;

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getTraceCode() {
        return traceCode;
    }

    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is long, string, string. Adding a field means inserting it at the same spot in
        // both read paths too.
        dest.writeLong(this.supplierId);
        dest.writeString(this.supplierName);
        dest.writeString(this.traceCode);
    }

    public TraceInfoVoModel() {
    }

    protected TraceInfoVoModel(Parcel in) {
        this.supplierId = in.readLong();
        this.supplierName = in.readString();
        this.traceCode = in.readString();
    }

    public static final Creator<TraceInfoVoModel> CREATOR = new Creator<TraceInfoVoModel>() {
        @Override
        public TraceInfoVoModel createFromParcel(Parcel source) {
            return new TraceInfoVoModel(source);
        }

        @Override
        public TraceInfoVoModel[] newArray(int size) {
            return new TraceInfoVoModel[size];
        }
    };

    /**
     * Overwrites this instance in place. The caller must position the Parcel at the start of a
     * record written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.supplierId = source.readLong();
        this.supplierName = source.readString();
        this.traceCode = source.readString();
    }
}
