package com.sx.edu.xabmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image or video tile. An empty path marks the add tile. isUpload means path is a server path
 * (shown through getImageUrl); uploadUrl is the server path sent back when committing. Parcelable
 * because the Parcelable models hold lists of it.
 */
public class ImageVideoModel implements Parcelable {

    private String path;
    private boolean isVideo;
    private boolean isUpload;
    private String uploadUrl;

    public ImageVideoModel(String path, boolean isVideo) {
        this.path = path;
        this.isVideo = isVideo;
    }

    public ImageVideoModel(String path, boolean isVideo, boolean isUpload) {
        this.path = path;
        this.isVideo = isVideo;
        this.isUpload = isUpload;
    }

    /**
     * A file already on the server: path is its full address, uploadUrl its server path.
     */
    public ImageVideoModel(String path, boolean isVideo, String uploadUrl) {
        this.path = path;
        this.isVideo = isVideo;
        this.uploadUrl = uploadUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUpload ? (byte) 1 : (byte) 0);
        dest.writeString(this.uploadUrl);
    }

    protected ImageVideoModel(Parcel in) {
        this.path = in.readString();
        this.isVideo = in.readByte() != 0;
        this.isUpload = in.readByte() != 0;
        this.uploadUrl = in.readString();
    }

    public static final Creator<ImageVideoModel> CREATOR = new Creator<ImageVideoModel>() {
        @Override
        public ImageVideoModel createFromParcel(Parcel source) {
            return new ImageVideoModel(source);
        }

        @Override
        public ImageVideoModel[] newArray(int size) {
            return new ImageVideoModel[size];
        }
    };
}
