package com.sx.edu.xabmanage.model;

import java.util.List;

/**
 * One titled group of result rows. The list is kept as passed, not copied.
 */
public class InspectionTaskResultAdapterModel {

    private String name;
    private List<InspectionTaskResultAdapterItemModel> list;

    public InspectionTaskResultAdapterModel(String name, List<InspectionTaskResultAdapterItemModel> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public List<InspectionTaskResultAdapterItemModel> getList() {
        return list;
    }
}
