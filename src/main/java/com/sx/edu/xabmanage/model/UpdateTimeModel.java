package com.sx.edu.xabmanage.model;

/**
 * Update time of an inspection result (InspectResultModel.updateTime). No member of it is read.
 */
public class UpdateTimeModel {
}
