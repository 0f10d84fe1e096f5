/*
 * Getter-only row of an information-change application, identified by auditId. The reader must
 * parse changeContent according to bizType.
 */
package com.sx.edu.xabmanage.model;

/**
 * One information-change application. bizType 1 is basic information, 2 business information;
 * changeContent holds the changed data as JSON. status 1 pending, 2 passed, 3 rejected.
 */
public class ChangeInfoListModel {

    private long auditId;
    private int bizType;
    private String ckName;
    private String createdOn;
    /**
     * Primitive, so a missing status reads 0, which is outside the listed codes.
     */
    private int status;
    private String changeContent;

    public long getAuditId() {
        return auditId;
    }

    public int getBizType() {
        return bizType;
    }

    public String getCkName() {
        return ckName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public int getStatus() {
        return status;
    }

    public String getChangeContent() {
        return changeContent;
    }
}
