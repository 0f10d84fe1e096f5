package com.sx.edu.xabmanage.model;

/**
 * One name/value row of a result list. value may hold several image paths joined by commas.
 */
public class InspectionTaskResultAdapterItemModel {

    private String name;
    private String value;

    public InspectionTaskResultAdapterItemModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
