/*
 * Holds one user's profile as received from the server: account identifiers, status and audit
 * codes, profile text and images, experience, level, gold, and mute and admin flags. Most members
 * are plain accessors. The derived experience methods add UserInfoService.getCachedAddExp() on
 * every call, so their results change as that cache changes, with no setter called here. getName,
 * isZhuXiaoIng and isZhuXiaoOver read userStatus, and the static audit methods map an auditStatus
 * code to a message without needing an instance.
 */
package com.brivovel.tiwang.model.userinfo;

import android.text.TextUtils;

import app.ntp.time.LogUtils;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.service.UserInfoService;

import java.io.Serializable;

/**
 * 说明：服务器上的用户数据
 */
public class UserInfo implements Serializable {


    /**
     * Values for userStatus; any other int is accepted by setUserStatus and matches none of the
     * checks below.
     */
    public static final int STATUS_NORMAL = 0;            // 正常用户状态

    public static final int STATUS_CANCELING = 1;        // 用户注销中状态

    public static final int STATUS_CANCEL = 2;            // 用户已注销状态


    /**
     * Values for sex; getSexName maps anything other than SEX_MAN or SEX_WOMEN, including
     * SEX_NONE, to the same undisclosed label.
     */
    public static final int SEX_NONE = 0;            // 不限

    public static final int SEX_MAN = 1;            // 男

    public static final int SEX_WOMEN = 2;            // 女


    /**
     * Positive audit codes mean a review is pending and the matching negative code means it
     * failed: 1/-1 for the head image, 2/-2 for the background.
     */
    public static final int AUDIT_STATUS_NORMAL = 0;            // 审核状态正常

    public static final int AUDIT_STATUS_HEAD = 1;            // 头像审核中

    public static final int AUDIT_STATUS_HEAD_FAIL = -1;        // 头像审核失败

    public static final int AUDIT_STATUS_BG = 2;            // 背景图审核中

    public static final int AUDIT_STATUS_BG_FAIL = -2;        // 背景图审核失败


    private String uuid;

    /**
     * Defaults to 0, which equals STATUS_NORMAL until setUserStatus is called.
     */
    private int userStatus;        // 用户状态

    private int auditStatus = UserInfo.AUDIT_STATUS_NORMAL;        // 审核状态

    private String idCode;

    private String deviceId;

    private String qqOpenID;

    private String weiXinOpenID;

    private String phoneNumber;

    /**
     * Starts as a fixed guest label, so getName is non-null until setName stores null.
     */
    private String name = "游客";

    private int sex = 0;

    private String introduce;

    private String provinceCode;

    private String cityCode;

    private int exp;

    private int needExp;

    private int gold;

    private int level;

    private String headImgUrl;

    private String headThumbImgUrl;

    private String otherInfos;

    private String gameInfos;

    private String updateKey;

    /**
     * Nothing in this class links muteEndDate to mute; each is set and read on its own.
     */
    private long muteEndDate = 0;

    private boolean mute = false;

    private boolean admin;

    private String bgImgUrl;

    private int goodwill;
    private int goodCount;
    private int badCount;

    /**
     * No accessor exists for this field; toString is the only member here that reads it.
     */
    private int fullstudy;

    /**
     * Adds cached, not yet uploaded experience to the server value, but only when that cache is
     * positive. For example, exp 120 and cached 30 gives 150, while a cached 0 or a negative cache
     * leaves 120.
     */
    public int getAllExp() {
        int waitUploadExp = UserInfoService.getCachedAddExp();
        int allExp = exp;
        if (waitUploadExp > 0) {
            allExp = exp + waitUploadExp;
        }
        LogUtils.debug("UserInfo getExp allExp=" + allExp + "  waitUploadExp=" + waitUploadExp + "  exp=" + exp);
        return allExp;
    }

    /**
     * Unlike getAllExp, subtracts the cached value whatever its sign, so the result can go to zero
     * or below. For example, needExp 50 and cached 30 gives 20, and cached 80 gives -30.
     */
    public int getAllNeedExp() {
        int waitUploadExp = UserInfoService.getCachedAddExp();
        int allNeedExp = needExp - waitUploadExp;
        LogUtils.debug("UserInfo getNeedExp allNeedExp=" + allNeedExp + "  waitUploadExp=" + waitUploadExp + "  needExp=" + needExp);
        return allNeedExp;
    }

    /**
     * Shows "?" rather than a zero or negative count once the cached experience has reached or
     * passed the stored requirement.
     */
    public String getAllNeedExpString() {
        int allNeedExp = getAllNeedExp();
        if (allNeedExp > 0) {
            return allNeedExp + "";
        } else {
            return "?";
        }
    }

    /**
     * Adds at most one level when cached experience meets the requirement, whatever the surplus.
     * For example, level 3, needExp 50 and cached 200 gives 4, not more.
     */
    public int getAllLevel() {
        int allNeedExp = getAllNeedExp();
        int allLevel = level;
        if (allNeedExp > 0) {
            allLevel = level;
        } else {
            allLevel = level + 1;
        }
        LogUtils.debug("UserInfo allLevel allLevel=" + allLevel + "  allNeedExp=" + allNeedExp + "  level=" + level);
        return allLevel;
    }

    public boolean isZhuXiaoIng() {
        if (userStatus == STATUS_CANCELING) {
            return true;
        }
        return false;
    }

    public boolean isZhuXiaoOver() {
        if (userStatus == STATUS_CANCEL) {
            return true;
        }
        return false;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    /**
     * Returns an empty string for AUDIT_STATUS_NORMAL, so an empty result means no audit message.
     * Any code not listed falls through to a generic profile-under-review message.
     */
    public static String getAuditError(int auditStatus) {
        if (auditStatus == AUDIT_STATUS_NORMAL) {
            return "";
        } else if (auditStatus == AUDIT_STATUS_HEAD) {
            return "头像审核中";
        } else if (auditStatus == AUDIT_STATUS_HEAD_FAIL) {
            return "头像不过审";
        } else if (auditStatus == AUDIT_STATUS_BG) {
            return "背景图审核中";
        } else if (auditStatus == AUDIT_STATUS_BG_FAIL) {
            return "背景图不过审";
        }
        return "用户资料审核中";
    }

    /**
     * Uses the same code mapping and fallback as getAuditError, but returns the longer text that
     * also tells the user what to do.
     */
    public static String getAuditErrorTip(int auditStatus) {
        if (auditStatus == AUDIT_STATUS_NORMAL) {
            return "";
        } else if (auditStatus == AUDIT_STATUS_HEAD) {
            return "头像审核中，请等待头像审核完成";
        } else if (auditStatus == AUDIT_STATUS_HEAD_FAIL) {
            return "头像不过审，请重新上传头像待头像审核通过";
        } else if (auditStatus == AUDIT_STATUS_BG) {
            return "背景图审核中，请等待背景图片审核完成";
        } else if (auditStatus == AUDIT_STATUS_BG_FAIL) {
            return "背景图不过审，请重新上传背景图待背景图审核通过";
        }
        return "用户资料审核中，请等待审核完成";
    }

    public boolean isAuditStateNormal() {
        return auditStatus == AUDIT_STATUS_NORMAL;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getQqOpenID() {
        return qqOpenID;
    }

    public void setQqOpenID(String qqOpenID) {
        this.qqOpenID = qqOpenID;
    }

    public String getWeiXinOpenID() {
        return weiXinOpenID;
    }

    public void setWeiXinOpenID(String weiXinOpenID) {
        this.weiXinOpenID = weiXinOpenID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * A cancelled account always shows a fixed label instead of its stored name. A user still in
     * STATUS_CANCELING keeps the real name.
     */
    public String getName() {
        if (userStatus == STATUS_CANCEL) {
            return "已注销用户";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Starts from the undisclosed label and replaces it only for the two known sex codes.
     */
    public String getSexName() {
        String result = "保密";
        if (sex == SEX_MAN) {
            result = "男";
        } else if (sex == SEX_WOMEN) {
            result = "女";
        }
        return result;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getNeedExp() {
        return needExp;
    }

    public void setNeedExp(int needExp) {
        this.needExp = needExp;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    /**
     * Logs both URLs at error level on every call. When the thumbnail is null or empty, it reports
     * headImgUrl through CrashReporter and returns headImgUrl instead, which may itself be null.
     */
    public String getHeadThumbImgUrl() {
        LogUtils.error("getHeadThumbImgUrl UserInfo headThumbImgUrl=" + headThumbImgUrl + "  headImgUrl=" + headImgUrl);
        if (!TextUtils.isEmpty(headThumbImgUrl)) {
            return headThumbImgUrl;
        }
        CrashReporter.report(MyApplication.getAppContext(), this.getClass().getSimpleName(), headImgUrl);
        return headImgUrl;
    }

    public void setHeadThumbImgUrl(String headThumbImgUrl) {
        this.headThumbImgUrl = headThumbImgUrl;
    }

    public String getOtherInfos() {
        return otherInfos;
    }

    public void setOtherInfos(String otherInfos) {
        this.otherInfos = otherInfos;
    }

    public String getGameInfos() {
        return gameInfos;
    }

    public void setGameInfos(String gameInfos) {
        this.gameInfos = gameInfos;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getMuteEndDate() {
        return muteEndDate;
    }

    public void setMuteEndDate(long muteEndDate) {
        this.muteEndDate = muteEndDate;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public int getGoodwill() {
        return goodwill;
    }

    public void setGoodwill(int goodwill) {
        this.goodwill = goodwill;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getBadCount() {
        return badCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    /**
     * Prints the raw name field, not getName, so a cancelled user appears here with the stored
     * name.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uuid='" + uuid + '\'' +
                ", userStatus=" + userStatus +
                ", auditStatus=" + auditStatus +
                ", idCode='" + idCode + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", qqOpenID='" + qqOpenID + '\'' +
                ", weiXinOpenID='" + weiXinOpenID + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", introduce='" + introduce + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", exp=" + exp +
                ", needExp=" + needExp +
                ", gold=" + gold +
                ", level=" + level +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", headThumbImgUrl='" + headThumbImgUrl + '\'' +
                ", otherInfos='" + otherInfos + '\'' +
                ", gameInfos='" + gameInfos + '\'' +
                ", updateKey='" + updateKey + '\'' +
                ", muteEndDate=" + muteEndDate +
                ", mute=" + mute +
                ", admin=" + admin +
                ", bgImgUrl='" + bgImgUrl + '\'' +
                ", goodwill=" + goodwill +
                ", goodCount=" + goodCount +
                ", badCount=" + badCount +
                ", fullstudy=" + fullstudy +
                '}';
    }
}
