/*
 * A message row as read from the server, with getters only except for isRead. The nested
 * ReservedObject holds the extra detail of reminder messages and is a reference that can be null
 * on other rows.
 */
package com.sx.edu.xabmanage.model;

/**
 * One message or announcement row. messageType 0 is a plain message, 99 a business reminder
 * described by reservedObject. isRead is boxed, so it can be null.
 */
public class AnnouncementListModel {

    private long messageId;
    private String title;
    private String content;
    private int messageType;
    /**
     * Compare it with equals, or unbox only after a null check, because unboxing null throws.
     */
    private Integer isRead;
    private String createdOn;
    private String updatedBy;
    private ReservedObject reservedObject;

    public long getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getMessageType() {
        return messageType;
    }

    public Integer getIsRead() {
        return isRead;
    }

    /**
     * The only setter, so read state is the one field that can change after parsing.
     */
    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public ReservedObject getReservedObject() {
        return reservedObject;
    }

    /**
     * The business a reminder points at: codeType selects the work screen, codeTypeName is shown.
     */
    public static class ReservedObject {

        private String codeType;
        private String codeTypeName;

        public String getCodeType() {
            return codeType;
        }

        public String getCodeTypeName() {
            return codeTypeName;
        }
    }
}
