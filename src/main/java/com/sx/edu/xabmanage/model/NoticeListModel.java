package com.sx.edu.xabmanage.model;

import java.util.List;

/**
 * One notice. status 1 to 4: not public, public, public finished, invalid. attachmentPath is a
 * JSON array of AttachmentsFileModel.
 */
public class NoticeListModel {

    private long id;
    private int status;
    private String notificationObjectName;
    private String notificationContent;
    private String displayPeriodStart;
    private String displayPeriodEnd;
    private List<String> businessRelationNameList;
    private String attachmentPath;
    private String createdOn;
    private String updatedBy;

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getNotificationObjectName() {
        return notificationObjectName;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getDisplayPeriodStart() {
        return displayPeriodStart;
    }

    public String getDisplayPeriodEnd() {
        return displayPeriodEnd;
    }

    public List<String> getBusinessRelationNameList() {
        return businessRelationNameList;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }
}
