/*
 * Holds one user's profile data as a Serializable bean: id code, name, level, VIP flag, status
 * codes, region codes, avatar URLs and notes. Most accessors return the stored field unchanged.
 * The exceptions are getName, which replaces the name when userStatus is 2, and
 * getHeadThumbImgUrl, which logs and falls back to the full-size URL. isMySelef compares userId
 * with the current user's id from UserInfoHelper. toString prints the raw stored fields.
 */
package com.brivovel.tiwang.circle.model;

import android.text.TextUtils;

import app.ntp.time.LogUtils;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.io.Serializable;

public class ArticleAuthor implements Serializable {

    private String idCode;
    private String name;
    private int level;
    private boolean vip;
    private int sex;
    private int userStatus;
    /**
     * Explicitly starts at 0, which is also the default for an int field.
     */
    private int auditStatus = 0;
    private String cityCode;
    private boolean followed;
    private String provinceCode;
    private String userId;

    private String headImgUrl;
    private String headThumbImgUrl;
    private String introduce;
    private String remarkName;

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
        // Logs both URLs at error level on every call, including calls from list binding.
        LogUtils.error("getHeadThumbImgUrl ArticleAuthor  headThumbImgUrl=" + headThumbImgUrl + "  headImgUrl=" + headImgUrl);
        // A thumbnail that is null or empty reports the full-size URL through CrashReporter under
        // this class's simple name, then returns that URL, which may itself be null or empty.
        if (!TextUtils.isEmpty(headThumbImgUrl))
            return headThumbImgUrl;
        else {
            CrashReporter.report(MyApplication.getAppContext(), getClass().getSimpleName(), headImgUrl);
            return headImgUrl;
        }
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
        // Status 2, the same value isZhuXiaoOver tests, replaces the stored name with a fixed
        // label; setName still stores the raw name, and toString prints it.
        return userStatus == 2 ? "已注销用户" : name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isMySelef() {
        // An empty or null current id always gives false, so an author with an empty userId never
        // matches a signed-out user.
        String uuid = UserInfoHelper.getUuid2();
        return !TextUtils.isEmpty(uuid) && uuid.equals(userId);
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isZhuXiaoOver() {
        return userStatus == 2;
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

    @Override
    public String toString() {
        // Prints the stored fields directly, so neither the status-2 name label nor the thumbnail
        // fallback appears here.
        return "ArticleAuthor{" +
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
                ", remarkName='" + remarkName + '\'' +
                '}';
    }
}
