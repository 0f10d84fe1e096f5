/*
 * Groups the outcome of one check task: separate meal temperature, inspection and sample result
 * objects, plus an int exceptionalProjects value. Each nested result is null until its setter is
 * called.
 */
package com.sx.edu.xabmanage.model;

/**
 * 检核任务结果 Model
 */
public class InspectionTaskResultModel {

    private MealTemperatureResultModel mealTemperatureResult;
    private InspectResultModel inspectResult;
    private SampleResultModel sampleResult;
    /**
     * Primitive int, so it reads 0 when never set, and that cannot be told apart from a real 0.
     */
    private int exceptionalProjects;

    public MealTemperatureResultModel getMealTemperatureResult() {
        return mealTemperatureResult;
    }

    public void setMealTemperatureResult(MealTemperatureResultModel mealTemperatureResult) {
        this.mealTemperatureResult = mealTemperatureResult;
    }

    public InspectResultModel getInspectResult() {
        return inspectResult;
    }

    public void setInspectResult(InspectResultModel inspectResult) {
        this.inspectResult = inspectResult;
    }

    public SampleResultModel getSampleResult() {
        return sampleResult;
    }

    public void setSampleResult(SampleResultModel sampleResult) {
        this.sampleResult = sampleResult;
    }

    public int getExceptionalProjects() {
        return exceptionalProjects;
    }

    public void setExceptionalProjects(int exceptionalProjects) {
        this.exceptionalProjects = exceptionalProjects;
    }
}
