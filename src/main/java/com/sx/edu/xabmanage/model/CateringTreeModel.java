/*
 * Id and name are set only in the constructor, and no setters exist.
 */
package com.sx.edu.xabmanage.model;

/**
 * One catering unit (operator) to choose from. The picker shows it through toString.
 */
public class CateringTreeModel {

    private long ckId;
    private String name;

    public CateringTreeModel(long ckId, String name) {
        this.ckId = ckId;
        this.name = name;
    }

    public long getCkId() {
        return ckId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returns the name as it is, so a null name gives null in the picker.
        return name;
    }
}
