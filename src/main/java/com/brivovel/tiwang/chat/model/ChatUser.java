/*
 * Profile of a user attached to a chat message: identity, display name, level, VIP, admin and
 * follow flags, location codes, avatar URLs and introduction. Most accessors return fields
 * unchanged. getName never returns null, and getHeadThumbImgUrl falls back to the full-size
 * avatar. ChatListCallback fills remarkName on the client from the local remark store, keyed by
 * userId.
 */
package com.brivovel.tiwang.chat.model;

import android.text.TextUtils;

import app.ntp.time.LogUtils;

/**
 * Chat用户
 */
public class ChatUser {

    /**
     * 编号
     */
    private String idCode;
    /**
     * 名字
     */
    private String name;
    /**
     * 等级
     */
    private int level;
    /**
     * Vip 标识
     */
    private boolean vip;
    /**
     * 性别
     */
    private int sex;
    /**
     * 用户状态
     */
    private int userStatus;
    /**
     * 审核状态
     */
    private int auditStatus = 0;
    //城市
    private String cityCode;
    //是否关注
    private boolean followed;
    //省
    private String provinceCode;
    //用户ID
    private String userId;
    //头像
    private String headImgUrl;// 原图头像
    //缩略图
    private String headThumbImgUrl;
    /**
     * 介绍
     */
    private String introduce;

    /**
     * 管理员
     */
    private boolean admin;

    //备注名
    private String remarkName;

    /**
     * Stays 0 unless set.
     */
    public int getAuditStatus() {
        return auditStatus;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getHeadThumbImgUrl() {
        // Logs both URLs at error level on every call, so each avatar lookup writes a log line.
        LogUtils.error("getHeadThumbImgUrl UserInfo headThumbImgUrl=" + headThumbImgUrl + "  headImgUrl=" + headImgUrl);
        // TextUtils.isEmpty treats null and an empty string alike, so either kind of missing
        // thumbnail returns headImgUrl, which may itself be null.
        return TextUtils.isEmpty(headThumbImgUrl) ? headImgUrl : headThumbImgUrl;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        // Null becomes an empty string, so callers can display or concatenate the name without a
        // null check.
        return name == null ? "" : name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * For every loaded chat, ChatListCallback overwrites this with the result of the remark lookup
     * for userId.
     */
    public String getRemarkName() {
        return remarkName;
    }

    public int getSex() {
        return sex;
    }

    /**
     * The key ChatListCallback uses to match users against the blacklist and the remark list.
     */
    public String getUserId() {
        return userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setHeadThumbImgUrl(String headThumbImgUrl) {
        this.headThumbImgUrl = headThumbImgUrl;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * ChatListCallback calls this for both the sender and the reply user after each page load.
     */
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Prints the raw fields, so a null name and an empty thumbnail URL show as stored rather than
     * through the getters' fallbacks.
     */
    @Override
    public String toString() {
        return "ChatUser{" +
                "idCode='" + idCode + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", vip=" + vip +
                ", sex=" + sex +
                ", userStatus=" + userStatus +
                ", auditStatus=" + auditStatus +
                ", cityCode='" + cityCode + '\'' +
                ", followed=" + followed +
                ", provinceCode='" + provinceCode + '\'' +
                ", userId='" + userId + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", headThumbImgUrl='" + headThumbImgUrl + '\'' +
                ", introduce='" + introduce + '\'' +
                ", admin=" + admin +
                ", remarkName='" + remarkName + '\'' +
                '}';
    }
}
