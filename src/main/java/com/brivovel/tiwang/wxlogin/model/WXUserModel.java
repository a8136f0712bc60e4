/*
 * Holds the user profile fields decoded from the userinfo reply. Only openid, nickname and the
 * avatar URL have getters. The other fields can be set only by reflection and are read only by
 * toString.
 */
package com.brivovel.tiwang.wxlogin.model;

/**
 * 微信 sns/userinfo 返回的用户信息
 */
public class WXUserModel {
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String toString() {
        // headimgurl is left out of this text.
        return "WXUserModel{openid='" + openid + "', nickname='" + nickname + "', sex=" + sex + ", province='" + province + "', city='" + city + "', country='" + country + "', unionid='" + unionid + "'}";
    }
}
