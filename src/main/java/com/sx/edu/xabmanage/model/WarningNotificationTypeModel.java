package com.sx.edu.xabmanage.model;

/**
 * One warning type: its value and label. The picker shows it through toString.
 */
public class WarningNotificationTypeModel {

    private long value;
    private String desc;

    public WarningNotificationTypeModel(long value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public long getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
