/*
 * Serializable holder for one installed app: its uid, package name, version code and name, display
 * name and system flag, filled through setters or the two convenience constructors. Equality and
 * hashing use only the package name. Two instances with different uid, version or display name
 * therefore count as the same entry in a set or as a map key.
 */
package com.lanrivel.pub.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    /** 应用的 uid */
    private int uid;

    /** 包名 */
    private String packageName;

    /** 版本号 */
    private int versionCode;

    /** 版本名称 */
    private String versionName;

    /** app应用名称 */
    private String appName;

    /** 是否是系统应用 */
    private boolean isSystem;

    public AppInfo() {
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUid() {
        return uid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof AppInfo)) {
            return false;
        }

        AppInfo appInfo = (AppInfo) o;
        if (this == appInfo) {
            return true;
        }
        // A null argument is rejected by the instanceof check before the cast. The comparison then
        // calls equals on the other object's packageName, so both objects need a package name set.
        return appInfo.packageName.equals(this.packageName);
    }

    public boolean isSystem() {
        return isSystem;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because only packageName feeds the hash. An instance must have a
        // package name before it is hashed, and changing the name while the instance sits in a
        // hash set or map leaves it under the old bucket.
        return this.packageName.hashCode();
    }

    @Override
    public String toString() {
        return "AppInfo{" + "uid=" + uid + ", packageName='" + packageName + '\'' + ", versionCode=" + versionCode + ", versionName='" + versionName + '\'' + ", appName='" + appName + '\'' + ", isSystem=" + isSystem + '}';
    }

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }
}
