/*
 * Holds the platform's text template content as plain strings, string lists and a Long id, and
 * serves as the response type of the template requests. Every accessor reads or writes its field
 * directly, with no checks and no defaults, so any field that is never set stays null.
 */
package com.lorbera.framework.model;

import java.util.List;

public class AppTextTemplateModel {

    /**
     * id : 1
     * upgradeTips : string
     * satisfactionText : string
     * participantText : string
     * otherQualifications : []
     * hudouRules : string
     * childContract : string
     * noticeForOrdering : string
     * purchaseInformation : string
     * caterinOrg : string
     * businessLicense : ["string"]
     * cateringContract : string
     * paymentRules : string
     */

    private Long id;
    /**
     * Each text field holds one template text exactly as it was set; nothing is trimmed or
     * checked, and an absent value stays null rather than becoming an empty string.
     */
    private String upgradeTips;
    private String satisfactionText;
    private String participantText;
    private String hudouRules;
    private String childContract;
    private String noticeForOrdering;
    private String purchaseInformation;
    private String caterinOrg;
    private String cateringContract;
    private String paymentRules;
    /**
     * registerAgreement, aboutOurself and privacyPolicy, like the edu and gong fields further
     * down, are not listed in the sample key block above, but they are read and written the same
     * way as the listed fields.
     */
    private String registerAgreement;
    private String aboutOurself;
    private String privacyPolicy;
    /**
     * Both lists are kept by reference: each getter returns the same list object its setter
     * received. Changes a caller makes to a returned list are therefore seen by every other holder
     * of this model, and a list that was never set comes back as null.
     */
    private List<String> otherQualifications;
    private List<String> businessLicense;

    /**
     * These edu and gong accessors use fields that are declared lower in the class. Java allows
     * fields to be used before their declaration inside methods, so moving the declarations
     * changes nothing.
     */
    public String getEduPrivacyPolicy() {
        return eduPrivacyPolicy;
    }

    public void setEduPrivacyPolicy(String eduPrivacyPolicy) {
        this.eduPrivacyPolicy = eduPrivacyPolicy;
    }

    public String getEduServiceTerms() {
        return eduServiceTerms;
    }

    public void setEduServiceTerms(String eduServiceTerms) {
        this.eduServiceTerms = eduServiceTerms;
    }

    public String getGongRegisterAgreement() {
        return gongRegisterAgreement;
    }

    public void setGongRegisterAgreement(String gongRegisterAgreement) {
        this.gongRegisterAgreement = gongRegisterAgreement;
    }

    public String getGongPrivacyPolicy() {
        return gongPrivacyPolicy;
    }

    public void setGongPrivacyPolicy(String gongPrivacyPolicy) {
        this.gongPrivacyPolicy = gongPrivacyPolicy;
    }

    /**
     * These four strings hold the edu and gong versions of the privacy policy, service terms and
     * register agreement. Each one is null until its setter runs.
     */
    private String eduPrivacyPolicy;
    private String eduServiceTerms;
    private String gongRegisterAgreement;
    private String gongPrivacyPolicy;

    public String getSatisfactionText() {
        return satisfactionText;
    }

    public void setSatisfactionText(String satisfactionText) {
        this.satisfactionText = satisfactionText;
    }

    public String getParticipantText() {
        return participantText;
    }

    public void setParticipantText(String participantText) {
        this.participantText = participantText;
    }

    public List<String> getOtherQualifications() {
        return otherQualifications;
    }

    public void setOtherQualifications(List<String> otherQualifications) {
        this.otherQualifications = otherQualifications;
    }

    public String getHudouRules() {
        return hudouRules;
    }

    public void setHudouRules(String hudouRules) {
        this.hudouRules = hudouRules;
    }

    public String getChildContract() {
        return childContract;
    }

    public void setChildContract(String childContract) {
        this.childContract = childContract;
    }

    public String getUpgradeTips() {
        return upgradeTips;
    }

    public void setUpgradeTips(String upgradeTips) {
        this.upgradeTips = upgradeTips;
    }

    public String getNoticeForOrdering() {
        return noticeForOrdering;
    }

    public void setNoticeForOrdering(String noticeForOrdering) {
        this.noticeForOrdering = noticeForOrdering;
    }

    public String getPurchaseInformation() {
        return purchaseInformation;
    }

    public void setPurchaseInformation(String purchaseInformation) {
        this.purchaseInformation = purchaseInformation;
    }

    public String getCaterinOrg() {
        return caterinOrg;
    }

    public void setCaterinOrg(String caterinOrg) {
        this.caterinOrg = caterinOrg;
    }

    public List<String> getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(List<String> businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getCateringContract() {
        return cateringContract;
    }

    public void setCateringContract(String cateringContract) {
        this.cateringContract = cateringContract;
    }

    public String getPaymentRules() {
        return paymentRules;
    }

    public void setPaymentRules(String paymentRules) {
        this.paymentRules = paymentRules;
    }

    /**
     * id is a boxed Long, so it is null when no id was set. Unboxing it into a primitive long
     * would then throw NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRegisterAgreement() {
        return registerAgreement;
    }

    public void setRegisterAgreement(String registerAgreement) {
        this.registerAgreement = registerAgreement;
    }

    public String getAboutOurself() {
        return aboutOurself;
    }

    public void setAboutOurself(String aboutOurself) {
        this.aboutOurself = aboutOurself;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }
}
