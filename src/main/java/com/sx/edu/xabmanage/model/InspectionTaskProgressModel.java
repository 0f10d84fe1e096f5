/*
 * Carries an id, one project id and its list of project info entries. With only the default
 * constructor, the list stays null and both ids stay 0 until the setters run.
 */
package com.sx.edu.xabmanage.model;

import java.util.List;

public class InspectionTaskProgressModel {

    private long id;
    private long projects;
    private List<ProjectInfosModel> projectInfos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjects() {
        return projects;
    }

    public void setProjects(long projects) {
        this.projects = projects;
    }

    public List<ProjectInfosModel> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(List<ProjectInfosModel> projectInfos) {
        this.projectInfos = projectInfos;
    }

}
