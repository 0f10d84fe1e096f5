/*
 * Holds satisfaction statistics: counts of ck, schools, registered, participating and
 * non-participating users, a participation rate, a list of detail entries and two ordered maps,
 * all set and read through plain getters and setters with nothing computed here.
 */
package com.sx.edu.xabmanage.model;

import java.util.LinkedHashMap;
import java.util.List;

public class SatisfactionDetailStatisticsModel {

    private int ckNumber;
    private int schoolNumber;
    /**
     * Counts are independent fields: notParticipateNumber is not derived from registerNumber minus
     * participateNumber, so callers must keep them consistent.
     */
    private long registerNumber;
    private long participateNumber;
    private long notParticipateNumber;
    /**
     * The rate is stored as a preformatted string and is not computed from the counts.
     */
    private String participateRate;
    private List<SurveyStatisticalDetailsCateringVOListModel> surveyStatisticalDetailsCateringVOList;
    /**
     * LinkedHashMap keeps insertion order, so entries put as key A then key B are iterated A then
     * B, which keeps display order stable.
     */
    private LinkedHashMap<String, String> satisfactionMap; //参与的某个问卷统计数据
    // 参与的某个问卷用户答案统计数据:问卷名称和_所有用户回答的数据
    private LinkedHashMap<String, LinkedHashMap<String, String>> satisfactionAnswerMap;

    public int getCkNumber() {
        return ckNumber;
    }

    public void setCkNumber(int ckNumber) {
        this.ckNumber = ckNumber;
    }

    public int getSchoolNumber() {
        return schoolNumber;
    }

    public void setSchoolNumber(int schoolNumber) {
        this.schoolNumber = schoolNumber;
    }

    public long getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(long registerNumber) {
        this.registerNumber = registerNumber;
    }

    public long getParticipateNumber() {
        return participateNumber;
    }

    public void setParticipateNumber(long participateNumber) {
        this.participateNumber = participateNumber;
    }

    public long getNotParticipateNumber() {
        return notParticipateNumber;
    }

    public void setNotParticipateNumber(long notParticipateNumber) {
        this.notParticipateNumber = notParticipateNumber;
    }

    public String getParticipateRate() {
        return participateRate;
    }

    public void setParticipateRate(String participateRate) {
        this.participateRate = participateRate;
    }

    public List<SurveyStatisticalDetailsCateringVOListModel> getSurveyStatisticalDetailsCateringVOList() {
        return surveyStatisticalDetailsCateringVOList;
    }

    public void setSurveyStatisticalDetailsCateringVOList(List<SurveyStatisticalDetailsCateringVOListModel> surveyStatisticalDetailsCateringVOList) {
        this.surveyStatisticalDetailsCateringVOList = surveyStatisticalDetailsCateringVOList;
    }

    public LinkedHashMap<String, String> getSatisfactionMap() {
        return satisfactionMap;
    }

    public void setSatisfactionMap(LinkedHashMap<String, String> satisfactionMap) {
        this.satisfactionMap = satisfactionMap;
    }

    public LinkedHashMap<String, LinkedHashMap<String, String>> getSatisfactionAnswerMap() {
        return satisfactionAnswerMap;
    }

    public void setSatisfactionAnswerMap(LinkedHashMap<String, LinkedHashMap<String, String>> satisfactionAnswerMap) {
        this.satisfactionAnswerMap = satisfactionAnswerMap;
    }
}
