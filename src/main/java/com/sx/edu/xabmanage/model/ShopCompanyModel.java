package com.sx.edu.xabmanage.model;

/**
 * Business (company) information of a catering unit, also the JSON shape of a business-information
 * change. capital is boxed, so null means not given. The licence and ID card fields are image
 * paths.
 */
public class ShopCompanyModel {

    private String creditCode;
    private String firmName;
    private String residence;
    private String representative;
    private Double capital;
    private String startTime;
    private String endTime;
    private String businessScope;
    private String businessLicense;
    private String identityCardFront;
    private String identityCardLater;

    public String getCreditCode() {
        return creditCode;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getResidence() {
        return residence;
    }

    public String getRepresentative() {
        return representative;
    }

    public Double getCapital() {
        return capital;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getIdentityCardFront() {
        return identityCardFront;
    }

    public String getIdentityCardLater() {
        return identityCardLater;
    }
}
