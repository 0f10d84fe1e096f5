/*
 * Has only getters and no constructor or setters, so its fields are filled from outside by
 * reflection, as a JSON parser does. Any field the answer lacks stays null.
 */
package com.sx.edu.xabmanage.model;

/**
 * Signed form-upload policy answered by the upload-authorisation endpoint.
 */
public class AliYunAuthModel {

    private String accessid;
    private String policy;
    private String signature;
    private String dir;
    private String host;
    private String fileName;

    public String getAccessid() {
        return accessid;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getDir() {
        return dir;
    }

    public String getHost() {
        return host;
    }

    public String getFileName() {
        return fileName;
    }
}
