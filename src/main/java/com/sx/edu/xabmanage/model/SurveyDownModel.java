package com.sx.edu.xabmanage.model;

/**
 * One survey that a notice can be linked to.
 */
public class SurveyDownModel {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
