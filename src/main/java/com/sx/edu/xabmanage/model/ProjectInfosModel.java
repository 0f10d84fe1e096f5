package com.sx.edu.xabmanage.model;

/**
 * One project of an inspection task's progress. status is a string "1" to "3"; taskType 2 is named
 * by taskTypeName, the others by mealTypeName.
 */
public class ProjectInfosModel {

    private Integer taskType;
    private String taskTypeName;
    private long mealType;
    private String mealTypeName;
    private String status;

    public Integer getTaskType() {
        return taskType;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public long getMealType() {
        return mealType;
    }

    public String getMealTypeName() {
        return mealTypeName;
    }

    public String getStatus() {
        return status;
    }
}
