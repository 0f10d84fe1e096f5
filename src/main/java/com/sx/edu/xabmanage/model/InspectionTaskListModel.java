package com.sx.edu.xabmanage.model;

import java.util.List;

/**
 * One inspection task. status is a string: "1" not started, "2" running, "3" finished; the times
 * are "yyyy-MM-dd HH:mm" text.
 */
public class InspectionTaskListModel {

    private long id;
    private String name;
    private String date;
    private String startTime;
    private String endTime;
    private String status;
    private List<String> projectNames;
    private List<String> exceptionalProjectNames;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getProjectNames() {
        return projectNames;
    }

    public List<String> getExceptionalProjectNames() {
        return exceptionalProjectNames;
    }
}
