package com.sx.edu.xabmanage.model;

/**
 * Tokens answered by both logins.
 */
public class LoginModel {

    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
