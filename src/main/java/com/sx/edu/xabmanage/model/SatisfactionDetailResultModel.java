/*
 * Holds one satisfaction detail result: a page of answer entries plus two summary values kept as
 * strings, set and read through plain getters and setters.
 */
package com.sx.edu.xabmanage.model;

public class SatisfactionDetailResultModel {

    /**
     * Null until set; the getter returns the stored page object itself, not a copy.
     */
    private PageBean<SatisfactionDetailResultListModel>surveyUserAnswerPageVOPageBean;
    /**
     * Kept as text exactly as set; nothing here parses it into a number.
     */
    private String overallSatisfaction;
    private String surveyStatisticsFalseFalse;

    public PageBean<SatisfactionDetailResultListModel> getSurveyUserAnswerPageVOPageBean() {
        return surveyUserAnswerPageVOPageBean;
    }

    public void setSurveyUserAnswerPageVOPageBean(PageBean<SatisfactionDetailResultListModel> surveyUserAnswerPageVOPageBean) {
        this.surveyUserAnswerPageVOPageBean = surveyUserAnswerPageVOPageBean;
    }

    public String getOverallSatisfaction() {
        return overallSatisfaction;
    }

    public void setOverallSatisfaction(String overallSatisfaction) {
        this.overallSatisfaction = overallSatisfaction;
    }

    public String getSurveyStatisticsFalseFalse() {
        return surveyStatisticsFalseFalse;
    }

    public void setSurveyStatisticsFalseFalse(String surveyStatisticsFalseFalse) {
        this.surveyStatisticsFalseFalse = surveyStatisticsFalseFalse;
    }
}
