/*
 * A read-only user entry. With no setters or constructor, its private fields can only be filled
 * reflectively, such as by a JSON parser, so absent numbers read 0, absent flags false and absent
 * strings null.
 */
package com.brivovel.tiwang.model.circle;

import java.io.Serializable;

/**
 * 用户列表里的一项。
 */
public class AuthorListInfo implements Serializable {

    private String userId;
    private String name;
    private String introduce;
    private String headImgUrl;
    private String headThumbImgUrl;
    private String provinceCode;
    private String cityCode;
    /**
     * level, userStatus and auditStatus are plain ints whose values are not interpreted here.
     */
    private int level;
    private int userStatus;
    private int auditStatus;
    private boolean vip;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getHeadThumbImgUrl() {
        return headThumbImgUrl;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getLevel() {
        return level;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Prints every field in declaration order, URLs included.
     */
    @Override
    public String toString() {
        return "AuthorListInfo{" +
                "userId=" + userId +
                ", name=" + name +
                ", introduce=" + introduce +
                ", headImgUrl=" + headImgUrl +
                ", headThumbImgUrl=" + headThumbImgUrl +
                ", provinceCode=" + provinceCode +
                ", cityCode=" + cityCode +
                ", level=" + level +
                ", userStatus=" + userStatus +
                ", auditStatus=" + auditStatus +
                ", vip=" + vip +
                '}';
    }
}
