/*
 * Keeps a per-day count of watched double-reward ads in preferences as two values: a count and the
 * time that day's counting started. Reads treat a stored time that is not today as zero used. The
 * remaining quota is a config threshold minus that count. recordDoubleAdUsed builds on
 * getUsedCount, so both apply the same day-reset rule.
 */
package com.brivovel.tiwang.game.level;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AdConfig2;

public class DoubleAdQuotaUtil {
    private static final String TIME_KEY = "fanbei_time";
    private static final String NUM_KEY = "fanbei_num";

    /**
     * 看完翻倍广告记录一次次数
     */
    public static void recordDoubleAdUsed() {
        // getUsedCount already yields 0 when the stored day is past, so the new count is 1 then.
        // For example, 3 stored yesterday saves 1 with the current time.
        int bonusTime = getUsedCount();
        //增加一次
        int newDoubleNum = bonusTime + 1;

        // Within the same day the original start time is written back unchanged, so the stored
        // time marks the first ad of the day and not the latest one.
        long lastAddTime = getUsedTime();
        // Read only for the log line. The saved value comes from getUsedCount.
        int doubleCount = getUsedNum();


        boolean isToday = DateUtil.isToday(lastAddTime);
        LogUtils.debug("OgAdFanBeiUtil addUsedTestNum isSameDay=" + isToday + " 翻倍次数=" + doubleCount + " newDoubleNum=" + newDoubleNum);
        if (!isToday) {
            lastAddTime = System.currentTimeMillis();
            newDoubleNum = 1;
        }

        saveUsedTime(lastAddTime);
        saveUsedNum(newDoubleNum);
    }

    /**
     * 今日还能看多少次
     */
    public static int getLeftCount() {
        // The result is not clamped: with a threshold of 5 and 7 used, it returns -2.
        int leftCount = AdConfig2.threshold50 - getUsedCount();
        LogUtils.debug("OgAdFanBeiUtil leftCount=" + leftCount + " MAX=" + AdConfig2.threshold50);
        return leftCount;
    }

    /**
     * 今日已经看完多少次了
     */
    public static int getUsedCount() {
        long lastAddTime = getUsedTime();
        int doubleCount = getUsedNum();

        boolean isToday = DateUtil.isToday(lastAddTime);

        LogUtils.debug("OgAdFanBeiUtil getUsedDoubleAdNum isSameDay=" + isToday + " 翻倍次数=" + doubleCount);
        // A count from another day is ignored rather than erased. The stored value stays until the
        // next recordDoubleAdUsed overwrites it.
        if (!isToday) {
            doubleCount = 0;
        }
        return doubleCount;
    }

    private static int getUsedNum() {
        // Both readers fall back to 0 when the key has never been written.
        return OtherGameCache.getValueFromPrefs(MyApplication.getAppContext(), NUM_KEY, Integer.class, 0);
    }

    private static long getUsedTime() {
        return OtherGameCache.getValueFromPrefs(MyApplication.getAppContext(), TIME_KEY, Long.class, 0L);
    }

    private static void saveUsedTime(long lastAddTime) {
        OtherGameCache.putValueToPrefs(MyApplication.getAppContext(), TIME_KEY, lastAddTime);
    }

    private static void saveUsedNum(int doubleCount) {
        OtherGameCache.putValueToPrefs(MyApplication.getAppContext(), NUM_KEY, doubleCount);
    }


}
