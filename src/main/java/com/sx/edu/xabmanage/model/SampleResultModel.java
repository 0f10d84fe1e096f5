/*
 * Carries four counters (complete, not complete, exception and handle-not-complete), each paired
 * with a String-to-String detail map, matching the shape shown in the field comment. It only
 * stores and returns values. No method relates a count to its map, so a count need not equal its
 * map's size.
 */
package com.sx.edu.xabmanage.model;

import java.util.Map;

public class SampleResultModel {

    /**
     * completeCount : 0
     * completeCountDetail : {}
     * notCompleteCount : 0
     * notCompleteCountDetail : {}
     * exceptionCount : 0
     * exceptionCountDetail : {}
     * handleNotCompleteCount : 0
     * handleNotCompleteCountDetail : {}
     */

    private int completeCount;
    /**
     * Each detail map is null until its setter runs, even though the sample shape shows an empty
     * object, so readers must check for null before reading entries.
     */
    private Map<String,String> completeCountDetail;
    private int notCompleteCount;
    private Map<String,String> notCompleteCountDetail;
    private int exceptionCount;
    private Map<String,String> exceptionCountDetail;
    private int handleNotCompleteCount;
    private Map<String,String> handleNotCompleteCountDetail;

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public Map<String,String> getCompleteCountDetail() {
        return completeCountDetail;
    }

    /**
     * Keeps the given map by reference, so edits made through the getter or to the passed-in map
     * change this model's state.
     */
    public void setCompleteCountDetail(Map<String, String> completeCountDetail) {
        this.completeCountDetail = completeCountDetail;
    }

    public int getNotCompleteCount() {
        return notCompleteCount;
    }

    public void setNotCompleteCount(int notCompleteCount) {
        this.notCompleteCount = notCompleteCount;
    }

    public Map<String,String> getNotCompleteCountDetail() {
        return notCompleteCountDetail;
    }

    public void setNotCompleteCountDetail(Map<String,String> notCompleteCountDetail) {
        this.notCompleteCountDetail = notCompleteCountDetail;
    }

    public int getExceptionCount() {
        return exceptionCount;
    }

    public void setExceptionCount(int exceptionCount) {
        this.exceptionCount = exceptionCount;
    }

    public Map<String,String> getExceptionCountDetail() {
        return exceptionCountDetail;
    }

    public void setExceptionCountDetail(Map<String,String> exceptionCountDetail) {
        this.exceptionCountDetail = exceptionCountDetail;
    }

    public int getHandleNotCompleteCount() {
        return handleNotCompleteCount;
    }

    public void setHandleNotCompleteCount(int handleNotCompleteCount) {
        this.handleNotCompleteCount = handleNotCompleteCount;
    }

    public Map<String,String> getHandleNotCompleteCountDetail() {
        return handleNotCompleteCountDetail;
    }

    public void setHandleNotCompleteCountDetail(Map<String,String> handleNotCompleteCountDetail) {
        this.handleNotCompleteCountDetail = handleNotCompleteCountDetail;
    }
}
