package com.sx.edu.xabmanage.model;

/**
 * One result of an inspection report. type 1 is a number in the item's unit, 2 a text result.
 */
public class InspectionReportItemVOModel {

    private int type;
    private double number;
    private String text;
    private InspectionItemVOModel inspectionItemVO;

    public int getType() {
        return type;
    }

    public double getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public InspectionItemVOModel getInspectionItemVO() {
        return inspectionItemVO;
    }
}
