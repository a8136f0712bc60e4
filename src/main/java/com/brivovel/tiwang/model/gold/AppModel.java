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

    @Override
    public String toString() {
        return "AppModel{" +
                "appName=" + appName +
                ", packageName=" + packageName +
                ", iconUrl=" + iconUrl +
                ", downloadUrl=" + downloadUrl +
                ", startAppGold=" + startAppGold +
                '}';
    }
}
