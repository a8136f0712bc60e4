/*
 * Defines shared action and type names plus a platform label, and lazily caches this app's version
 * name and the device brand in static fields. getCachedVersionName asks PackageManager for the
 * running package's own info and keeps its versionName. getCachedBrand copies Build.BRAND the same
 * way. Each getter queries again only while its cache is null or empty, so a lookup that produced
 * nothing is retried on the next call.
 */
package com.brivovel.tiwang.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class AppInfo2 {
    public final static String GET_APP_INFO_ACTION = "get_app_info";
    public final static String SHARE_APP_ACTION = "share_app";
    public final static String INSTALL_APP_ACTION = "install_app";
    public final static String FRIEND_TYPE = "FRIEND";
    public final static String ZOO_TYPE = "ZOO";
    public final static String GET_USER_INFO_ACTION = "get_user_info";
    public final static String UPDATE_USER_ACTION = "update_user";
    public final static String INSERT_USER_ACTION = "insert_user";
    public final static String RANK_LIST_ACTION = "rank_list";

    public static String PLATFORM_NAME = "android";
    private static String cachedVersionName;
    private static String cachedBrand;
    private static String cachedAppName;

    /**
     * Any exception from the package lookup is swallowed and leaves the cache as it was, so
     * callers can receive null and must handle a missing version.
     */
    public static String getCachedVersionName(Context context) {
        if (TextUtils.isEmpty(cachedVersionName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                if (null != packageInfo) {
                    cachedVersionName = packageInfo.versionName;
                }
            } catch (Exception e) {
            }
        }
        return cachedVersionName;
    }

    public static String getCachedBrand() {
        if (TextUtils.isEmpty(cachedBrand)) {
            cachedBrand = Build.BRAND;
        }
        return cachedBrand;
    }


}
