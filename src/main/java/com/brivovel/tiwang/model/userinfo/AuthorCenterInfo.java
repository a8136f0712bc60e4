/*
 * Carries one user's public profile, social counts, login streaks and moderation state, and is
 * serialisable so it can be passed whole between components. Most members store and return a
 * field, but three getters derive their result. getName and isZhuXiaoOver both test userStatus
 * against 2, getSexName maps the numeric sex code to a label, and getHeadThumbImgUrl falls back
 * from the thumbnail to the full head image, logging every call and reporting each fallback.
 * toString prints the raw stored fields, so it shows the stored name even where getName
 * substitutes a label.
 */
package com.brivovel.tiwang.model.userinfo;

import android.text.TextUtils;

import app.ntp.time.LogUtils;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.MyApplication;

import java.io.Serializable;

public class AuthorCenterInfo implements Serializable {
    private String idCode;//邀请码
    private int userStatus;//2: 已注销
    /**
     * The explicit zero matches the default an int would get anyway; setAuditStatus accepts any
     * value without checking.
     */
    private int auditStatus=0;//文章审核状态
    private String userId;
    private String searchUserId;
    private String name;
    private String introduce;//简介
    private int sex;
    private String provinceCode;
    private String cityCode;
    private int gold;
    private int level;
    private String headImgUrl;
    private String headThumbImgUrl;
    private int followCount;//关注数
    private int fansCount;//粉丝数
    private boolean followed;//是否被当前用户关注
    private boolean followedEach;//是否互相关注
    /**
     * muteEndDate and the mute flag below are stored independently and nothing in this class links
     * them, so setting one never changes the other.
     */
    private long muteEndDate=0;//禁言结束时间，时间戳形式,0是没有禁言
    private boolean mute=false;//true 禁言
    private int joinDays;//累计登录天数
    private int loginDay;//连续登录天数
    private String lastLoginDay;//最后一次登录的日期
    private boolean admin;//是否为管理员
    private String bgImgUrl;//背景图片
    private String goodwill;
    private int badCount;
    private int goodCount;

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getBadCount() {
        return badCount;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getGold() {
        return gold;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public String getGoodwill() {
        return goodwill;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    /**
     * 获取头像小图，如没，则获取头像大图
     */
    public String getHeadThumbImgUrl() {
        // Logged at error level on every call, before either branch runs, so a getter invoked
        // while rendering a list writes one log line per call.
        LogUtils.error("getHeadThumbImgUrl UserInfo headThumbImgUrl=" + headThumbImgUrl + "  headImgUrl=" + headImgUrl);
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls through to the
        // full head image.
        if(!TextUtils.isEmpty(headThumbImgUrl)){
            return headThumbImgUrl;
        }else {
            // Reports the fallback with this class's simple name and the full-image URL, then
            // returns that URL, which may itself be null. For example, a thumbnail of "" and a
            // head image of "a.png" give one report and the result "a.png".
            CrashReporter.report(MyApplication.getAppContext(),getClass().getSimpleName(),headImgUrl);
            return headImgUrl;
        }
    }

    public String getIdCode() {
        return idCode;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getJoinDays() {
        return joinDays;
    }

    public String getLastLoginDay() {
        return lastLoginDay;
    }

    public int getLevel() {
        return level;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public long getMuteEndDate() {
        return muteEndDate;
    }

    public String getName() {
        // A status of 2 hides whatever name holds behind a fixed deregistered-user label.
        // isZhuXiaoOver tests the same value, so the two agree.
        if(userStatus == 2){
            return "已注销用户";
        }
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getSearchUserId() {
        return searchUserId;
    }

    public int getSex() {
        return sex;
    }

    public String getSexName(){
        // Only codes 1 and 2 map to the male and female labels. Zero, negatives and any other
        // number fall through to the undisclosed label; for example, sex 3 returns "保密".
        if (sex == 1) {
            return "男";
        }else if (sex == 2) {
            return "女";
        }
        return "保密";
    }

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

    public boolean isFollowedEach() {
        return followedEach;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Uses the same comparison as getName, so this flag is true exactly when getName returns the
     * substituted label.
     */
    public boolean isZhuXiaoOver() {
        return userStatus == 2;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFollowedEach(boolean followedEach) {
        this.followedEach = followedEach;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setGoodwill(String goodwill) {
        this.goodwill = goodwill;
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

    public void setJoinDays(int joinDays) {
        this.joinDays = joinDays;
    }

    public void setLastLoginDay(String lastLoginDay) {
        this.lastLoginDay = lastLoginDay;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLoginDay(int loginDay) {
        this.loginDay = loginDay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setMuteEndDate(long muteEndDate) {
        this.muteEndDate = muteEndDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSearchUserId(String searchUserId) {
        this.searchUserId = searchUserId;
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

    @Override
    public String toString() {
        // Uses the raw name field, so a deregistered user's stored name still appears here, unlike
        // the result of getName.
        return "AuthorCenterInfo{" +
                "idCode='" + idCode + '\'' +
                ", userStatus=" + userStatus +
                ", auditStatus=" + auditStatus +
                ", userId='" + userId + '\'' +
                ", searchUserId='" + searchUserId + '\'' +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", sex=" + sex +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", gold=" + gold +
                ", level=" + level +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", headThumbImgUrl='" + headThumbImgUrl + '\'' +
                ", followCount=" + followCount +
                ", fansCount=" + fansCount +
                ", followed=" + followed +
                ", followedEach=" + followedEach +
                ", muteEndDate=" + muteEndDate +
                ", mute=" + mute +
                ", joinDays=" + joinDays +
                ", loginDay=" + loginDay +
                ", lastLoginDay='" + lastLoginDay + '\'' +
                ", admin=" + admin +
                ", bgImgUrl='" + bgImgUrl + '\'' +
                ", goodwill='" + goodwill + '\'' +
                ", badCount=" + badCount +
                ", goodCount=" + goodCount +
                '}';
    }
}
