package com.sx.edu.xabmanage.model;

/**
 * Answer of the system-message page request. No member of it is read.
 */
public class NoticeAndMsgResultModel {
}
