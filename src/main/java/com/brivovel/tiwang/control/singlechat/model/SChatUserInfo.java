/*
 * Stores the profile of a chat participant: ids, display name, admin and VIP flags, level, sex,
 * status, audit status and avatar URLs. It is plain mutable state, except that getHeadThumbImgUrl
 * falls back to the full avatar when no thumbnail is stored. It implements Serializable, and all
 * its fields are Strings or primitives, so instances can be serialized as they are.
 */
package com.brivovel.tiwang.control.singlechat.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description：用户信息
 */
public class SChatUserInfo implements Serializable {

    private String userId;/* 用户Id */
    private String userIdCode; /* 用户唯一id码 */
    private String name;/* 用户名称 */
    private boolean admin; /* true 是管理员 ; false 普通用户 */
    private int level;/* 用户等级 */
    private int sex; /* 性别 */
    private boolean vip; /* 是否是VIP */
    private int userStatus; /* 用户状态 */
    private String headImgUrl; /* 用户头像 */
    private String headThumbImgUrl; /* 用户头像的缩略图 */
    /**
     * Starts at 0 unless a constructor argument or setAuditStatus supplies another value.
     */
    private int auditStatus = 0;

    /**
     * Leaves every field at its default: null Strings, false flags, zero numbers.
     */
    public SChatUserInfo() {

    }

    /**
     * Parameter order differs from field order: headImgUrl and headThumbImgUrl come before level,
     * sex, vip and userStatus, so callers must follow this signature rather than the field list.
     */
    public SChatUserInfo(String userId, String userIdCode,
                         String name, boolean admin, String headImgUrl,
                         String headThumbImgUrl, int level, int sex, boolean vip,
                         int userStatus, int auditStatus) {
        this.userId = userId;
        this.userIdCode = userIdCode;
        this.name = name;
        this.admin = admin;
        this.headImgUrl = headImgUrl;
        this.headThumbImgUrl = headThumbImgUrl;
        this.level = level;
        this.sex = sex;
        this.vip = vip;
        this.userStatus = userStatus;
        this.auditStatus = auditStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getHeadThumbImgUrl() {
        // Example: with headThumbImgUrl null or empty and headImgUrl a.jpg, this returns a.jpg;
        // the stored field is not changed, so toString still shows the raw value.
        return TextUtils.isEmpty(headThumbImgUrl) ? headImgUrl : headThumbImgUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIdCode() {
        return userIdCode;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public boolean isAdmin() {
        return admin;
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

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setHeadThumbImgUrl(String headThumbImgUrl) {
        // Setting null or an empty string here makes getHeadThumbImgUrl return headImgUrl instead.
        this.headThumbImgUrl = headThumbImgUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdCode(String userIdCode) {
        this.userIdCode = userIdCode;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "SChatUserInfo{" +
                "userId='" + userId + '\'' +
                ", userIdCode='" + userIdCode + '\'' +
                ", name='" + name + '\'' +
                ", admin=" + admin +
                ", level=" + level +
                ", sex=" + sex +
                ", vip=" + vip +
                ", userStatus=" + userStatus +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", headThumbImgUrl='" + headThumbImgUrl + '\'' +
                ", auditStatus=" + auditStatus +
                '}';
    }
}
