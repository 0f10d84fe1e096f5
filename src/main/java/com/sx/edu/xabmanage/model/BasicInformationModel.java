/*
 * Getter-only holder of a unit's basic information. The address is split into province, city, area
 * and a detail line, and type and nature are int codes. With no setters, values come from outside
 * the class, as when a change's JSON is parsed into it.
 */
package com.sx.edu.xabmanage.model;

/**
 * Basic information of a catering unit, also the JSON shape of a basic-information change.
 */
public class BasicInformationModel {

    private String shopName;
    /**
     * Primitive, so this and facilityNature read 0 when absent, outside the listed codes.
     */
    private int facilityType;
    private int facilityNature;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    private String contactName;
    private String contactPhone;
    private String intro;

    public String getShopName() {
        return shopName;
    }

    public int getFacilityType() {
        return facilityType;
    }

    public int getFacilityNature() {
        return facilityNature;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getIntro() {
        return intro;
    }
}
