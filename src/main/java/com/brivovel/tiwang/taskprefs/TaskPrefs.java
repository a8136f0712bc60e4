/*
 * Reads and writes values in the single preference file "file_money_task" through PrefsUtil.
 * recordAppStart stores the current time in milliseconds, as a decimal string, under the key
 * "appstart/" plus the package name. isDailyLimitReached reads that key back. It reports the limit
 * as reached when the share count has hit its maximum or when a start was recorded on the current
 * day.
 */
package com.brivovel.tiwang.taskprefs;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PrefsUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.model.gold.AppModel;

import java.util.Calendar;

/**
 * 金币任务本地文件保存
 */
public class TaskPrefs {

    private static final String prefFile = "file_money_task";//金币任务任务文件

    public static <T> void saveValue(Context context, String key, T value) {
        PrefsUtil.putValue(context, prefFile, key, value);
    }

    public static <T> T getValue(Context context, String key, Class type, T defaultVal) {
        return PrefsUtil.getPrefValue(context,prefFile,key, type, defaultVal);
    }

    public static void recordAppStart(String packageName) {
        String start = "appstart/" + packageName;
        saveValue(MyApplication.getAppContext(), start, System.currentTimeMillis() + "");
    }

    public static boolean isDailyLimitReached(AppModel apps, String protoAction) {
        // Equal counts already count as reached; for example, 5 of 5 returns true.
        boolean isDailyLimitReached = apps.getShareZooDayNum() >= apps.getMaxShareZooNum();

        if (isDailyLimitReached) return true;

        // 今天已经记录过启动时间也视为已达上限
        String start = "appstart/" + protoAction;
        // protoAction must be the same string passed to recordAppStart for the keys to match.
        String recordTimeStamp = getValue(MyApplication.getAppContext(), start, String.class, "");
        if (TextUtils.isEmpty(recordTimeStamp)) {
            return false;
        }
        Calendar current = Calendar.getInstance();
        Calendar record = Calendar.getInstance();
        record.setTimeInMillis(Long.parseLong(recordTimeStamp));
        // Both calendars use the default time zone, and the check compares only DAY_OF_YEAR.
        if (record.get(Calendar.DAY_OF_YEAR) != current.get(Calendar.DAY_OF_YEAR)) {
            return false;
        } else {
            return true;
        }
    }
}
