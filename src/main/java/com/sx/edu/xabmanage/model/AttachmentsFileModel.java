/*
 * Attachment record that a screen fills through setters while a file is picked and uploaded. type
 * and fileSize can be set but not read back through this class.
 */
package com.sx.edu.xabmanage.model;

/**
 * One attachment of a notice, kept as a JSON array in the notice's attachmentPath. fileType is the
 * file's MIME type. uploadUrl is only local: the server path returned for the picked file.
 */
public class AttachmentsFileModel {

    private int type;
    private String fileName;
    private String filePath;
    private String fileType;
    private long fileSize;
    /**
     * Kept apart from filePath, so the picked file's path and its server path can both be held at
     * once.
     */
    private String uploadUrl;

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
