package com.sx.edu.xabmanage.model;

import java.util.List;

/**
 * One respondent of a satisfaction survey with the answers given.
 */
public class SatisfactionDetailResultListModel {

    private String studentName;
    private String roleName;
    private String ckName;
    private String clazzName;
    private String phone;
    private String createdTime;
    private List<SurveyUserAnswerVOModel> surveyUserAnswerPageInfoVOS;

    public String getStudentName() {
        return studentName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getCkName() {
        return ckName;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public List<SurveyUserAnswerVOModel> getSurveyUserAnswerPageInfoVOS() {
        return surveyUserAnswerPageInfoVOS;
    }
}
