/*
 * Tracks a daily chat allowance in the file_chat preferences through three values: a used count, a
 * bonus count from ads and the time of the last reset. resetIfNewDay zeroes both counts when the
 * stored time falls on an earlier local day. grantAdChances adds bonus, useOneChance spends bonus
 * before counting a use, and getRemainingCount combines them into what is left. Every read and
 * write goes through PrefsUtil with the application context.
 */
package com.brivovel.tiwang.chat.prefs;

import android.content.Context;

import app.prefs.PrefsUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.Calendar;

/**
 * 聊天额度管理
 *
 */
public class ChatQuota {


    private static final String PREF_FILE = "file_chat";


    public static final String KEY_HAS_SEND_CHAT = "key_hassend_chat";

    public static int FREE_CHAT_LIMIT = 3;
    public static int DEFAULT_ADD_COUNT = 10;
    public static int BASE_CHAT_LIMIT = 1000;


    public static final String KEY_USED_COUNT = "key_used_count";
    public static final String KEY_ADD_COUNT = "key_add_count";
    public static final String KEY_RESET_TIME = "key_chatdata_resettime";

    /**
     * Copies BASE_CHAT_LIMIT when the class initializes, so a later change to BASE_CHAT_LIMIT does
     * not change it.
     */
    public static int MAX_CHAT_LIMIT = BASE_CHAT_LIMIT;


    /**
     * Adds DEFAULT_ADD_COUNT, 10 by default, to the stored bonus, so two grants starting from zero
     * leave 20.
     */
    public static void grantAdChances() {
        int current = getInt(KEY_ADD_COUNT, 0);
        putValue(MyApplication.getAppContext(), KEY_ADD_COUNT, current + DEFAULT_ADD_COUNT);
    }

    /**
     * Both branches lower getRemainingCount by one. Spending bonus lowers the total limit, and
     * otherwise the used count rises.
     */
    public static void useOneChance() {
        int addcount = getInt(KEY_ADD_COUNT, 0);
        LogUtils.debug("addUsedOnce***addByAd=" + addcount);
        if (addcount > 0) {
            putValue(MyApplication.getAppContext(), KEY_ADD_COUNT, addcount - 1);
        } else {
            int used = getUsedCount();
            LogUtils.debug("addUsedOnce***used=" + used);
            putValue(MyApplication.getAppContext(), KEY_USED_COUNT, used + 1);
        }

    }

    /**
     * 自动重置为0
     */
    public static void resetIfNewDay() {
        // The day test compares year and day of year in the default time zone, so a new day starts
        // at local midnight.
        Calendar calendar = Calendar.getInstance(); //获取当前日期
        Long time = getValue(MyApplication.getAppContext(), KEY_RESET_TIME, Long.class, 0l);
        Calendar oldcalendar = Calendar.getInstance();
        oldcalendar.setTimeInMillis(time);
        boolean isSameDay = oldcalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && oldcalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
        LogUtils.debug("isSameDay==" + isSameDay);
        // A stored time of 0 means no reset has been recorded yet, so the first call always resets
        // and saves the current time.
        if (time == 0 || !isSameDay) {
            putValue(MyApplication.getAppContext(), KEY_USED_COUNT, 0);
            putValue(MyApplication.getAppContext(), KEY_ADD_COUNT, 0);
            //保存上次的加数据时间
            putValue(MyApplication.getAppContext(), KEY_RESET_TIME, calendar.getTimeInMillis());
        }
    }



    public static int getRemainingCount() {
        // With a total of 1010 and 5 used, 1005 remain; the result is not clamped at zero.
        return getTotalLimit() - getUsedCount();
    }

    public static int getTotalLimit() {
        // With no bonus and writing not blocked the total is 1000, and a bonus of 10 makes it
        // 1010. When UserInfoHelper.isWriteBlocked() is true, MAX_CHAT_LIMIT is added on top.
        return BASE_CHAT_LIMIT + getAddCount() + (UserInfoHelper.isWriteBlocked() ? MAX_CHAT_LIMIT : 0);
    }

    public static int getUsedCount() {
        return getInt(KEY_USED_COUNT, 0);
    }

    public static int getAddCount() {
        return getInt(KEY_ADD_COUNT, 0);
    }


    public static <T> T getBoolean(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_FILE, key, Boolean.class, defaultValue);
    }

    public static <T> void putValue(Context context, String key, T value) {
        PrefsUtil.putValue(context, PREF_FILE, key, value);
    }

    public static <T> T getValue(Context context, String key, Class clazz, T defaultValue) {
        return PrefsUtil.getPrefValue(context, PREF_FILE, key, clazz, defaultValue);
    }

    /**
     * T is taken from the default value while the stored value is read as an Integer, so callers
     * pass 0 to get an int back.
     */
    public static <T> T getInt(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_FILE, key, Integer.class, defaultValue);
    }

    public static <T> T getString(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_FILE, key, String.class, defaultValue);
    }
}
