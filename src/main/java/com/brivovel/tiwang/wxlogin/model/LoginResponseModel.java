/*
 * Read-only result of a login request: a success flag, an access token and an openId. There are no
 * setters and no constructor, so the private fields can be set only by reflection; otherwise they
 * stay false and null.
 */
package com.brivovel.tiwang.wxlogin.model;

/**
 * 服务器用微信code换取的登录结果
 */
public class LoginResponseModel {
    private boolean result;
    private String accessToken;
    private String openId;

    public boolean isResult() {
        return result;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
