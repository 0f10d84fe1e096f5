/*
 * Holds meal temperature statistics as four int counts (uploaded, not uploaded, standard and
 * nonstandard), each paired with a String-to-String map of details. Accessors store and return
 * values directly. Nothing here checks that a count matches the size of its detail map or that the
 * counts add up.
 */
package com.sx.edu.xabmanage.model;

import java.util.Map;

public class MealTemperatureResultModel {

    /**
     * Counts are primitive ints and read 0 when absent.
     */
    private int uploadCount;
    private int notUploadCount;
    private int standardCount;
    /**
     * The detail maps stay null until set. Setters keep the caller's map and getters hand back
     * that same map, so changes made on either side are shared.
     */
    private Map<String, String> uploadCountDetail;
    private Map<String, String> notUploadCountDetail;
    private Map<String, String> standardCountDetail;
    private int nonstandardCount;
    private Map<String, String> nonstandardCountDetail;

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public Map<String, String> getUploadCountDetail() {
        return uploadCountDetail;
    }

    public void setUploadCountDetail(Map<String, String> uploadCountDetail) {
        this.uploadCountDetail = uploadCountDetail;
    }

    public int getNotUploadCount() {
        return notUploadCount;
    }

    public void setNotUploadCount(int notUploadCount) {
        this.notUploadCount = notUploadCount;
    }

    public Map<String, String> getNotUploadCountDetail() {
        return notUploadCountDetail;
    }

    public void setNotUploadCountDetail(Map<String, String> notUploadCountDetail) {
        this.notUploadCountDetail = notUploadCountDetail;
    }

    public int getStandardCount() {
        return standardCount;
    }

    public void setStandardCount(int standardCount) {
        this.standardCount = standardCount;
    }

    public Map<String, String> getStandardCountDetail() {
        return standardCountDetail;
    }

    public void setStandardCountDetail(Map<String, String> standardCountDetail) {
        this.standardCountDetail = standardCountDetail;
    }

    public int getNonstandardCount() {
        return nonstandardCount;
    }

    public void setNonstandardCount(int nonstandardCount) {
        this.nonstandardCount = nonstandardCount;
    }

    public Map<String, String> getNonstandardCountDetail() {
        return nonstandardCountDetail;
    }

    public void setNonstandardCountDetail(Map<String, String> nonstandardCountDetail) {
        this.nonstandardCountDetail = nonstandardCountDetail;
    }
}
