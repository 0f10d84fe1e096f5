/*
 * Getter-only holder for one entry application row. The location comes as three separate text
 * parts, and the type, nature and status come as int codes. Being primitive, a code reads 0 when
 * the answer lacks it, which is a value outside the listed codes.
 */
package com.sx.edu.xabmanage.model;

/**
 * One entry application. facilityType 1/2 and facilityNature 1/2/3 are codes the list maps to text.
 */
public class ApplicationEntryListModel {

    private long shopId;
    private String shopName;
    private String province;
    private String city;
    private String area;
    private String createTime;
    private int facilityType;
    private int facilityNature;
    private int status;

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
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

    public String getCreateTime() {
        return createTime;
    }

    public int getFacilityType() {
        return facilityType;
    }

    public int getFacilityNature() {
        return facilityNature;
    }

    public int getStatus() {
        return status;
    }
}
