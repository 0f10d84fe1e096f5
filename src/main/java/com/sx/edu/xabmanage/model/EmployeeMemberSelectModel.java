/*
 * Describes a person with an id and name, an organization id and name, and a selection flag, and
 * is Parcelable so it can be passed between Android components. The flag is kept through parceling
 * but is set by neither field constructor.
 */
package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EmployeeMemberSelectModel implements Parcelable {
    private long id;
    private String name;
    private long orgId;
    private String orgName;
    private boolean isSelect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Sets all four identity fields; isSelect starts false.
     */
    public EmployeeMemberSelectModel(long id, String name, long orgId, String orgName) {
        this.id = id;
        this.name = name;
        this.orgId = orgId;
        this.orgName = orgName;
    }

    /**
     * Leaves orgId at 0, so a 0 from getOrgId does not tell whether an org id was given.
     */
    public EmployeeMemberSelectModel(long id, String name, String orgName) {
        this.id = id;
        this.name = name;
        this.orgName = orgName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeLong(orgId);
        parcel.writeString(orgName);
        // The flag is stored as one byte, 1 or 0; reading treats any nonzero byte as true.
        parcel.writeByte(isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors the Parcel constructor's order of long, string, long, string, byte, and must stay in
     * step with writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        orgId = parcel.readLong();
        orgName = parcel.readString();
        isSelect = parcel.readByte() != 0;
    }

    public static final Creator<EmployeeMemberSelectModel> CREATOR = new Creator<EmployeeMemberSelectModel>() {
        @Override
        public EmployeeMemberSelectModel createFromParcel(Parcel source) {
            return new EmployeeMemberSelectModel(source);
        }

        @Override
        public EmployeeMemberSelectModel[] newArray(int size) {
            return new EmployeeMemberSelectModel[size];
        }
    };

    /**
     * Needed alongside the Parcel constructor; all fields start at 0, null or false.
     */
    public EmployeeMemberSelectModel() {
    }

    protected EmployeeMemberSelectModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.orgId = in.readLong();
        this.orgName = in.readString();
        this.isSelect = in.readByte() != 0;
    }
}
