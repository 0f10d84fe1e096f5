/*
 * Holds one item of a supervision report: the report and item-content ids it links, a numeric
 * status, file and video URL strings, and the item content object itself. It is a plain bean with
 * no Parcelable support, so it cannot be written into a Parcel directly, and it appears only as an
 * element of SupervisionReportModel's item list.
 */
package com.sx.edu.xabmanage.model;

public class SupervisionReportItemVOListModel {

    private long id;
    private long reportId;
    private long itemContentId;
    /**
     * status is a raw int code that this class does not interpret.
     */
    private int status;
    /**
     * fileUrls is one String; any splitting into separate URLs happens outside this class.
     */
    private String fileUrls;
    private String videoUrl;
    /**
     * Holds the full item content alongside itemContentId; the setters do not check that the two
     * refer to the same item.
     */
    private ItemContentListModel supervisionItemContentVO;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public long getItemContentId() {
        return itemContentId;
    }

    public void setItemContentId(long itemContentId) {
        this.itemContentId = itemContentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(String fileUrls) {
        this.fileUrls = fileUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public ItemContentListModel getSupervisionItemContentVO() {
        return supervisionItemContentVO;
    }

    public void setSupervisionItemContentVO(ItemContentListModel supervisionItemContentVO) {
        this.supervisionItemContentVO = supervisionItemContentVO;
    }
}
