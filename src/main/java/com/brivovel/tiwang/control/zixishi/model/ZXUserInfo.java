/*
 * Serializable user shown on a study seat. All fields are read-only from outside, and getSexName
 * turns the sex code into a label.
 */
package com.brivovel.tiwang.control.zixishi.model;

import java.io.Serializable;

/**
 * 自习座位上的用户。
 */
public class ZXUserInfo implements Serializable {

    /**
     * There are no setters, so these values are filled only by deserialization or reflection.
     */
    private String userId;
    private String idCode;
    private String name;
    private int sex;
    private int level;
    private String headImgUrl;
    private String headThumbImgUrl;
    private int userStatus;
    private int auditStatus;
    /**
     * Read through isAdmin.
     */
    private boolean admin;

    public String getUserId() {
        return userId;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    /** 1 男，2 女，其它为保密。 */
    public String getSexName() {
        // Starts from the default label, so every unmatched code, including 0 from an unset field,
        // keeps it.
        String result = "保密";
        if (sex == 1) {
            result = "男";
        } else if (sex == 2) {
            result = "女";
        }
        return result;
    }

    public int getLevel() {
        return level;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getHeadThumbImgUrl() {
        return headThumbImgUrl;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * Prints every field, including both head image addresses.
     */
    @Override
    public String toString() {
        return "ZXUserInfo{" +
                "userId=" + userId +
                ", idCode=" + idCode +
                ", name=" + name +
                ", sex=" + sex +
                ", level=" + level +
                ", headImgUrl=" + headImgUrl +
                ", headThumbImgUrl=" + headThumbImgUrl +
                ", userStatus=" + userStatus +
                ", auditStatus=" + auditStatus +
                ", admin=" + admin +
                '}';
    }
}
