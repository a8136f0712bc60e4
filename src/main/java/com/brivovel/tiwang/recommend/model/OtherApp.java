/*
 * Plain data holder for an app to recommend in the exit dialog. It holds an icon drawable
 * resource, a display name, a package name and the text shown next to the icon. The dialog
 * compares the package name with its own package to choose its layout.
 */
package com.brivovel.tiwang.recommend.model;

public class OtherApp {
    public int iconRes;
    public String appName;
    public String packageName;
    public String recommendText;


    /**
     * The argument order (name, package, icon, text) differs from the field order.
     */
    public OtherApp(String appName, String pkgName, int iconRes, String recommendText) {
        this.appName = appName;
        this.packageName = pkgName;
        this.iconRes = iconRes;
        this.recommendText = recommendText;
    }

    @Override
    public String toString() {
        return "OtherApp{" +
                "iconRes=" + iconRes +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", recommendText='" + recommendText + '\'' +
                '}';
    }
}
