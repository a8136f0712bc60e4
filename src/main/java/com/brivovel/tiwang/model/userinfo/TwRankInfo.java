/*
 * Holds one row of a ranking list: profile data plus answer counts, a rank string, goodwill and
 * status, and is serialisable for passing between components. getName and isZhuXiaoOver both
 * depend on userStatus being 2. getHeadThumbImgUrl falls back to the full head image and reports
 * each fallback. userStatus and auditStatus are public, so direct writes and their setters change
 * the same values, with no checks on either path.
 */
package com.brivovel.tiwang.model.userinfo;

import android.text.TextUtils;

import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.MyApplication;

import java.io.Serializable;

public class TwRankInfo implements Serializable {
    private String uuid;
    private String name;
    private String introduce;//简介
    private int sex;
    private String provinceCode;
    private String cityCode;
    private int level;
    private int exp;
    private int gold;
    private String headImgUrl;
    private String headThumbImgUrl;

    private int totalCount;
    private int errorCount;
    private int otherGameLevel;
    /**
     * Kept as text rather than a number; this class neither parses nor validates it.
     */
    private String rank;
    /**
     * An int here, whereas the profile class stores goodwill as a String, so the value cannot be
     * copied between the two without conversion.
     */
    private int goodwill;
    /**
     * Public and also settable, so either a direct write or setUserStatus changes what getName and
     * isZhuXiaoOver report.
     */
    public int userStatus;//2: 已注销
    public int auditStatus= 0;//文章审核状态
    private String remarkName;

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getExp() {
        return exp;
    }

    public int getGold() {
        return gold;
    }

    public int getGoodwill() {
        return goodwill;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    /**
     * 获取头像小图，如没，则获取头像大图
     */
    public String getHeadThumbImgUrl() {
        // Null and empty thumbnails both fall through to the full image. Unlike the profile
        // class's version, this getter writes no log line before the check.
        if(!TextUtils.isEmpty(headThumbImgUrl)){
            return headThumbImgUrl;
        }else {
            // Reports this class's simple name with the full-image URL, then returns that URL,
            // which may also be null. For example, a null thumbnail with a head image of "b.jpg"
            // gives one report and the result "b.jpg".
            CrashReporter.report(MyApplication.getAppContext(),getClass().getSimpleName(),headImgUrl);
            return headImgUrl;
        }
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        // Status 2 replaces any stored name with the fixed deregistered-user label; remarkName is
        // not affected by this check.
        if(userStatus == 2){
            return "已注销用户";
        }
        return name;
    }

    public int getOtherGameLevel() {
        return otherGameLevel;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getRank() {
        return rank;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public int getSex() {
        return sex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Uses the same comparison as getName, so this flag and the substituted label always coincide.
     */
    public boolean isZhuXiaoOver() {
        return userStatus == 2;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGoodwill(int goodwill) {
        this.goodwill = goodwill;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setHeadThumbImgUrl(String headThumbImgUrl) {
        this.headThumbImgUrl = headThumbImgUrl;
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

    public void setOtherGameLevel(int otherGameLevel) {
        this.otherGameLevel = otherGameLevel;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints the stored name and remarkName separately; getName's substitution is not applied
        // here.
        return "TwRankInfo{" +
                "uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", sex=" + sex +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", level=" + level +
                ", exp=" + exp +
                ", gold=" + gold +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", headThumbImgUrl='" + headThumbImgUrl + '\'' +
                ", totalCount=" + totalCount +
                ", errorCount=" + errorCount +
                ", otherGameLevel=" + otherGameLevel +
                ", rank='" + rank + '\'' +
                ", goodwill=" + goodwill +
                ", userStatus=" + userStatus +
                ", auditStatus=" + auditStatus +
                ", remarkName='" + remarkName + '\'' +
                '}';
    }
}
