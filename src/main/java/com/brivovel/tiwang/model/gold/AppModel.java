/*
 * One recommended app with its download data, install award and per-day share limits. Today's
 * share counts are compared with their maximums to give the shares left. isInstalledNative is
 * transient, so Java serialization does not carry it.
 */
package com.brivovel.tiwang.model.gold;

import java.io.Serializable;

/**
 * 推荐安装的应用。
 */
public class AppModel implements Serializable {

    private String appName;
    private String packageName;
    private String iconUrl;
    private String downloadUrl;
    private int startAppGold;
    private int installAward;
    private boolean installed;
    private String shareUrl;
    private int maxShareFriendNum;
    private int maxShareZooNum;
    private int shareFriendDayNum;
    private int shareZooDayNum;
    /**
     * 本机是否已安装（本地扫描结果，不来自服务器）
     */
    public transient boolean isInstalledNative;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getStartAppGold() {
        return startAppGold;
    }

    public int getInstallAward() {
        return installAward;
    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     * setInstalled changes only the installed field; isInstalledNative is kept separately.
     */
    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getMaxShareFriendNum() {
        return maxShareFriendNum;
    }

    public int getMaxShareZooNum() {
        return maxShareZooNum;
    }

    public int getShareFriendDayNum() {
        return shareFriendDayNum;
    }

    public int getShareZooDayNum() {
        return shareZooDayNum;
    }

    /**
     * 今日还可分享到朋友圈的次数
     */
    public int shareZoomLeft() {
        // Clamped at 0: a maximum of 3 with 1 used gives 2, and a maximum of 3 with 5 used gives 0
        // instead of -2.
        return Math.max(0, maxShareZooNum - shareZooDayNum);
    }

    /**
     * 今日还可分享给好友的次数
     */
    public int shareFriendLeft() {
        // The same clamp applies to friend shares, so a maximum of 5 with 5 used gives 0.
        return Math.max(0, maxShareFriendNum - shareFriendDayNum);
    }

    @Override
    public String toString() {
        // Logs only the basic app fields and leaves out the install, award and share values.
        return "AppModel{" +
                "appName=" + appName +
                ", packageName=" + packageName +
                ", iconUrl=" + iconUrl +
                ", downloadUrl=" + downloadUrl +
                ", startAppGold=" + startAppGold +
                '}';
    }
}
