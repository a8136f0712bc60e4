/*
 * Holds ad settings as public static fields that start from built-in defaults and are overwritten
 * by parseConfig, which reads a string of key=value entries joined by '&'. shouldShowAd reads one
 * of these fields, asks AppStoreUtil whether new users see ads, and then checks RewardDoubleDao
 * for a stored reward on the given game and level. Durations parsed from the string are stored in
 * milliseconds.
 */
package com.brivovel.tiwang.service.config;

import android.content.Context;
import android.text.TextUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

/**
 * 广告配置：开关、计时间隔等参数，以及服务端下发配置串的解析。
 */
public class AdConfig2 {
    private static final String KEY_A03 = "a03";
    private static final String KEY_B1 = "b1";
    private static final String KEY_B2 = "b2";
    private static final String KEY_B3 = "b3";
    private static final String KEY_B4 = "b4";
    private static final String KEY_B10 = "b10";
    private static final String KEY_VIP_GP = "vipGP";
    private static final String KEY_NO_FBBAP = "noFBBAP";
    private static final String KEY_A1 = "a1";
    private static final String KEY_A2 = "a2";
    private static final String KEY_A3 = "a3";
    private static final String KEY_A4 = "a4";
    private static final String KEY_A5 = "a5";
    private static final String KEY_A6 = "a6";
    private static final String KEY_A7 = "a7";
    public static boolean adEnabled = true;
    public static boolean videoAdEnabled = true;
    public static boolean a03Enabled = false;
    /**
     * Copied from VideoAdManager once, when this class is initialised; later changes to
     * VideoAdManager's fields are not seen here, but parseConfig can replace the value.
     */
    public static int successTimerPeriod = VideoAdManager.successTimerPeriod;
    public static int failTimerPeriod = VideoAdManager.failTimerPeriod;
    public static int b1Value = 200;
    public static int b2Value = 10;
    public static int b3Millis = 60000;
    public static int b4Millis = 60000;
    public static int b10Millis = 20000;
    public static  int a6Value = 4;
    public static  int a7Value = 4;
    public static int threshold3 = 3;
    public static int threshold50 = 50;
    public static int threshold30 = 30;
    public static int threshold50b = 50;
    public static String unknownLabel = "？";

    /**
     * Static switches are checked before the RewardDoubleDao lookup. An existing reward for this
     * game and level pair suppresses the ad.
     */
    public static boolean shouldShowAd(Context context, GameType gameType, int bigLevel, int smallLevel) {
        // Only adEnabled, of the flags parseConfig sets, gates this method.
        if (!adEnabled) {
            return false;
        }
        if (!AppStoreUtil.isNewUserShowAd()) {
            return false;
        }
        return !RewardDoubleDao.getInstance(context).isReward(gameType, bigLevel, smallLevel);
    }

    public static void parseConfig(String config) {
        // A null or empty string leaves every field at its current value.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            String[] entries = config.split("&");
            for (int i = 0; i < entries.length; i++) {
                // An entry such as "b1=300" gives key "b1" and value "300". An entry with no '=',
                // or with nothing after it, has no pair[1], because split drops trailing empty
                // strings. That exception is caught below, and the remaining entries are skipped.
                String[] pair = entries[i].split("=");
                String key = pair[0];
                String value = pair[1];
                // Keys match case-sensitively, and any key not tested in this chain is ignored. A
                // later duplicate of a key overwrites the earlier one.
                if (key.equals(KEY_A1)) {
                    // Only the exact text "true" enables the flag; "TRUE" or "1" disables it.
                    adEnabled = value.equals("true");
                } else if (key.equals(KEY_A2)) {
                    videoAdEnabled = value.equals("true");
                } else if (key.equals(KEY_A4)) {
                    // The value is given in seconds and stored in milliseconds, so "30" becomes
                    // 30000. Values above 2147483 overflow int and wrap.
                    successTimerPeriod = Integer.parseInt(value) * 1000;
                } else if (key.equals(KEY_A5)) {
                    failTimerPeriod = Integer.parseInt(value) * 1000;
                } else if (key.equals(KEY_B1)) {
                    b1Value = Integer.parseInt(value);
                } else if (key.equals(KEY_B2)) {
                    b2Value = Integer.parseInt(value);
                } else if (key.equals(KEY_B3)) {
                    // The value is given in minutes and may be fractional: "1.5" gives 1.5 × 60 ×
                    // 1000 = 90000 ms. The cast truncates any remaining fraction.
                    b3Millis = (int) (Float.parseFloat(value) * 60.0f * 1000.0f);
                } else if (key.equals(KEY_B4)) {
                    b4Millis = (int) (Float.parseFloat(value) * 60.0f * 1000.0f);
                } else if (key.equals(KEY_B10)) {
                    b10Millis = (int) (Float.parseFloat(value) * 60.0f * 1000.0f);
                } else if (key.equals(KEY_A6)) {
                    a6Value = Integer.parseInt(value);
                } else if (key.equals(KEY_A7)) {
                    a7Value = Integer.parseInt(value);
                } else if (key.equals(KEY_A03)) {
                    a03Enabled = value.equals("true");
                }
            }
        } catch (Exception e) {
            // Settings applied before the failing entry stay in effect.
            e.printStackTrace();
        }
    }
}
