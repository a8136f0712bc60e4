/*
 * Describes one user inside a relation list with identity, level, sex, head images and two status
 * codes, read-only apart from a derived sex label for display.
 */
package com.brivovel.tiwang.control.relation.model;

import com.brivovel.tiwang.model.userinfo.UserInfo;

import java.io.Serializable;

/**
 * 关系里的一个用户。
 */
public class GuanXiUserInfo implements Serializable {

    /**
     * userId is what the relation checks compare against a target's id. Those checks call equals
     * on it, so list entries must carry a non-null userId.
     */
    private String userId;
    private String idCode;
    private String name;
    private int level;
    private int sex;
    private String headImgUrl;
    /**
     * Two head image URLs are kept side by side, the full one and the thumbnail, and neither falls
     * back to the other when one is missing.
     */
    private String headThumbImgUrl;
    private int userStatus;
    private int auditStatus;

    public String getUserId() {
        return userId;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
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

    @Override
    public String toString() {
        return "GuanXiUserInfo{" +
                "userId=" + userId +
                ", idCode=" + idCode +
                ", name=" + name +
                ", level=" + level +
                ", sex=" + sex +
                ", headImgUrl=" + headImgUrl +
                ", headThumbImgUrl=" + headThumbImgUrl +
                ", userStatus=" + userStatus +
                ", auditStatus=" + auditStatus +
                '}';
    }

    /**
     * Compares sex with UserInfo's two constants. Any other value, including an int field that was
     * never set, keeps the default label.
     */
    public String getSexName() {
        String result = "保密";
        if (sex == UserInfo.SEX_MAN) {
            result = "男";
        } else if (sex == UserInfo.SEX_WOMEN) {
            result = "女";
        }
        return result;
    }
}
