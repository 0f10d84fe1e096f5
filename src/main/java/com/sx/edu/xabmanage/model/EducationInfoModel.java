package com.sx.edu.xabmanage.model;

/**
 * The education bureau the user belongs to.
 */
public class EducationInfoModel {

    private String name;

    public String getName() {
        return name;
    }
}
