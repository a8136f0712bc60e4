// Stand-in for Umeng share (com.umeng.umsdk:share-core): the app ids of the share platforms.
package com.umeng.socialize;

/**
 * Setters only store the given strings in these static fields and check none of them.
 */
public class PlatformConfig {
    public static String weixinAppId;
    public static String weixinAppSecret;
    public static String qqAppId;
    public static String qqAppKey;
    public static String qqFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
