package com.sx.edu.xabmanage.model;

/**
 * One abnormal-sample reason: the warning type id and its label. The picker shows it through
 * toString.
 */
public class SampleRetentionInvalidModel {

    private Integer id;
    private String value;

    public SampleRetentionInvalidModel(Integer id, String value) {
        this.id = id;
        this.value = value;
    }

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
