package com.sx.edu.xabmanage.model;

import java.util.List;

/**
 * The logged-in user, with the push alias and tags to register.
 */
public class UserInfoModel {

    private String nickName;
    private String phone;
    private String phoneNum;
    private String jpushAlias;
    private List<String> jpushTags;

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getJpushAlias() {
        return jpushAlias;
    }

    public List<String> getJpushTags() {
        return jpushTags;
    }
}
