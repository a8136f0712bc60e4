/*
 * Limits and records chat reports in the file_chat_report preferences. reportChat runs its checks
 * in order before opening the report dialog: network first, then whether this chat was already
 * reported, then the daily quota. Only a successful dialog result counts the report and marks the
 * chat. The daily count resets when the stored reset time falls on an earlier local day, and
 * reading the count triggers that reset first.
 */
package com.brivovel.tiwang.chat.prefs;

import android.app.Activity;

import app.prefs.PrefsUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.ReportDialog;

import java.util.Calendar;

/**
 * 举报消息
 */
public class ChatReport {
    protected static final String TAG = "ChatReportUtil";
    public static final String REPORT_PREF_FILE = "file_chat_report";
    /**
     * Per-chat flags use this prefix plus the chat's oid as the key and hold true once the chat is
     * reported.
     */
    public static final String REPORT_KEY_PREFIX = "report_chat_";
    public static final String KEY_REPORT_COUNT_TODAY = "reportnum_today";
    public static final String KEY_REPORT_RESET_TIME = "reportnum_reset_time";
    /**
     * The limit messages in reportChat write 20 as literal text, so they do not follow a change to
     * this value.
     */
    public static final int MAX_DAILY_REPORTS = 20;

    /**
     * 每日自动重置举报次数
     */
    public static void resetDailyReportCountIfNewDay() {
        // Uses the same day test as ChatQuota, year and day of year in the default time zone, and
        // a stored time of 0 forces a reset.
        Calendar calendar = Calendar.getInstance(); //获取当前日期
        Long time = getValue(KEY_REPORT_RESET_TIME, Long.class, 0l);
        Calendar oldcalendar = Calendar.getInstance();
        oldcalendar.setTimeInMillis(time);
        boolean isSameDay = oldcalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && oldcalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
        LogUtils.debug("isSameDay==" + isSameDay);
        if (time == 0 || !isSameDay) {
            //重置为0
            putValue(KEY_REPORT_COUNT_TODAY, 0);
            //保存上次的加数据时间
            putValue(KEY_REPORT_RESET_TIME, calendar.getTimeInMillis());
        }
    }

    //能举报剩余几次
    public static int getRemainingReports() {
        // getTodayReportCount resets first, so after local midnight this returns 20 even if
        // nothing else ran.
        return MAX_DAILY_REPORTS - getTodayReportCount();
    }

    public static int getTodayReportCount() {
        resetDailyReportCountIfNewDay();
        return getInt(KEY_REPORT_COUNT_TODAY, 0);
    }

    public static <T> void putValue(String key, T value) {
        PrefsUtil.putValue(MyApplication.getAppContext(), REPORT_PREF_FILE, key, value);
    }

    public static void markReported(String chatId) {
        putValue(REPORT_KEY_PREFIX + chatId, true);
    }

    public static <T> T getString(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), REPORT_PREF_FILE, key, String.class, defaultValue);
    }

    public static <T> T getInt(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), REPORT_PREF_FILE, key, Integer.class, defaultValue);
    }

    public static void addReports(int count) {
        // Reading through getTodayReportCount clears a count left from a previous day before
        // adding.
        int current = getTodayReportCount();
        putValue(KEY_REPORT_COUNT_TODAY, current + count);
    }

    public static void reportChat(Activity activity, Chat chat, int reportTypes) {
        // Resetting first makes the quota check below see today's count.
        resetDailyReportCountIfNewDay();
        if (!DeviceUtil.isNetworkConnected(activity)) {
            ToastUtils.showShortToast(activity,"网络未连接");
            return;
        }
        String chatId=chat.getOid();
        // A repeat report of the same chat id is stopped with both a toast and an alert dialog and
        // uses no quota.
        if (isReported(chatId)) {
            ToastUtils.showShortToast(activity,"您已经举报过该消息了，可以在设置—关于我们里面联系客服");
            DialogHelper.showAlertMessage(activity, "您已经举报过该消息了，可以在设置—关于我们里面联系客服");
            return;
        }

        // With 20 reports counted, 0 remain and the dialog never opens.
        if (getRemainingReports() <= 0) {
            ToastUtils.showShortToast(activity,"已达每日最大举报20次。请在设置—关于我们里面联系客服");
            DialogHelper.showAlertMessage(activity, "已达每日最大举报20次。请在设置—关于我们里面联系客服");
            return;
        }
        // reportTypes goes to the dialog unchanged, and the callback receives whether the report
        // succeeded.
        ReportDialog.showReportDialog(activity, chatId, reportTypes, isSucc -> {
            // The count and the flag are written only on success, so a failed report uses no quota
            // and the same chat can be tried again.
            if (isSucc) {
                addReports(1);
                markReported(chatId);
                ToastUtils.showShortToast(activity,"举报成功，我们将审核您的举报。\n若需马上处理请在设置—关于我们里面联系客服");
            } else {
                ToastUtils.showShortToast(activity, "举报消息失败，请检查网络 \n您可以在设置—关于我们里面联系客服举报");
            }
        });

    }

    /**
     * A missing flag defaults to false, so an unknown chat id counts as not reported.
     */
    public static boolean isReported(String chatId) {
        return getBoolean(REPORT_KEY_PREFIX + chatId, false);
    }

    public static <T> T getBoolean(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), REPORT_PREF_FILE, key, Boolean.class, defaultValue);
    }

    public static <T> T getValue(String key, Class clazz, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), REPORT_PREF_FILE, key, clazz, defaultValue);
    }
}
