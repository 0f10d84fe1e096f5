/*
 * Holds one project id, its name and the list of project info entries under it. The only
 * constructor takes all three values, so an instance cannot be created empty. The setters can
 * replace any of the values afterwards, and the list is stored as the passed reference.
 */
package com.sx.edu.xabmanage.model;

import java.util.List;

public class InspectionTaskProgressAdapterModel {
    private long projects;//执行的项目id
    private String projectsName;//执行的项目名称
    private List<ProjectInfosModel> projectInfos;

    public long getProjects() {
        return projects;
    }

    public void setProjects(long projects) {
        this.projects = projects;
    }

    public String getProjectsName() {
        return projectsName;
    }

    public void setProjectsName(String projectsName) {
        this.projectsName = projectsName;
    }

    public List<ProjectInfosModel> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(List<ProjectInfosModel> projectInfos) {
        this.projectInfos = projectInfos;
    }

    public InspectionTaskProgressAdapterModel(long projects, String projectsName, List<ProjectInfosModel> projectInfos) {
        this.projects = projects;
        this.projectsName = projectsName;
        this.projectInfos = projectInfos;
    }
}
