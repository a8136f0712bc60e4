/*
 * Stores and checks the teen-mode settings. The settings are one TeenMsg, stored as Gson JSON
 * under TEEN_JSON_KEY through SharedPrefUtil's encrypted string methods; saveTeenMsg also keeps
 * the object in the static cachedMsg, which getTeenMsg returns first. isTeenOpened decides from
 * the end time whether the mode is on, and the check methods use it to either allow an action or
 * show an alert whose listener leads to the settings screen. formatMinutes turns a minute count
 * into the text the dialogs and alerts show.
 */
package com.brivovel.tiwang.teen.limit;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.control.teen.activity.TeenMsgAndSetActivity;
import com.brivovel.tiwang.control.teen.model.TeenMsg;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import java.lang.reflect.Type;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;

/**
 * 未成年人模式提示
 */
public class TeenCacheUtil {

    private static final String TAG = "TeenCacheUtil";
    public static String TEEN_JSON_KEY = "spkey_teen_json";
    /**
     * Set only by saveTeenMsg; while it is null, each getTeenMsg call reads and parses the stored
     * JSON again.
     */
    public static TeenMsg cachedMsg;

    /**
     * Returns the all-day text for 0, negatives and 1440 or more. Example: 90 gives 1小时30分钟 and
     * 1439 gives 23小时59分钟.
     */
    public static String formatMinutes(int dayMinute) {
        if (dayMinute <= 0 || dayMinute >= 24 * 60) {
            return "全天";
        }
        return dayMinute / 60 + "小时" + (dayMinute % 60) + "分钟";
    }

    public static TeenMsg getTeenMsg() {
        if (cachedMsg != null) return cachedMsg;
        // An empty stored string, including the one saveTeenMsg writes for null, gives null; a
        // parse failure is printed and also gives null.
        String teenJson = SharedPrefUtil.getDecryptedString(TEEN_JSON_KEY, "");
        if (!TextUtils.isEmpty(teenJson)) {
            try {
                Gson gson = new Gson();
                Type type = new TeenMsgTypeToken().getType();
                return gson.fromJson(teenJson, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isChatOpen() {
        TeenMsg teenMsg = getTeenMsg();
        // Chat counts as allowed when the mode is off, no record exists, or the record allows it.
        return !isTeenOpened() || teenMsg == null || teenMsg.isOpenChat();
    }

    public static boolean isPyqOpen() {
        TeenMsg teenMsg = getTeenMsg();
        return !isTeenOpened() || teenMsg == null || teenMsg.isOpenPyq();
    }

    public static boolean isTeenOpened() {
        TeenMsg teenMsg = getTeenMsg();
        //是否打开了未成年人模式
        boolean isTeenOpen = false;
        // An end time of 0, as set by closeTeenMode, means the mode is off.
        if (teenMsg != null && teenMsg.getEndTime() > 0) {
            long now = System.currentTimeMillis();
            LogUtil.info(TAG + " isTeenOpened now=" + DateUtil.formatCompactTime(now) + " teenEndTime" + DateUtil.formatCompactTime(teenMsg.getEndTime())
                    + "  server=" + DateUtil.formatCompactTime(FirstTimeUtil.getFirstTimeServer()));
            //如果系统时间晚于到期时间，就是到期了
            isTeenOpen = now < teenMsg.getEndTime();
            //系统时间早于记录的服务器时间时，仍按开启处理
            if (!isTeenOpen) {
                // So the mode counts as on while now is before the end time or before
                // FirstTimeUtil.getFirstTimeServer(). Example: end time 1000, server time 2000 and
                // now 1500 still give true.
                isTeenOpen = now < FirstTimeUtil.getFirstTimeServer();
            }
        }
        return isTeenOpen;
    }

    /**
     * Keeps the password and the other settings; only the end time is cleared, which makes
     * isTeenOpened return false. Does nothing when no record exists.
     */
    public static void closeTeenMode() {
        TeenMsg teenMsg = getTeenMsg();
        if (teenMsg == null) {
            return;
        }
        teenMsg.setEndTime(0);
        saveTeenMsg(teenMsg);
    }

    public static TeenMsg openTeenMode(String password, int days, long startTimeMills) {
        TeenMsg teenMsg = getTeenMsg();
        if (teenMsg == null) {
            teenMsg = new TeenMsg();
        }
        teenMsg.setPassword(password);
        // The 24L makes the product a long; 180 days is 15,552,000,000 ms, beyond the int range.
        // Example: 1 day adds 86,400,000 ms to the start time.
        teenMsg.setEndTime(startTimeMills + days * 24L * 60 * 60 * 1000);
        LogUtil.info(TAG + " openTeenModel now=" + DateUtil.formatCompactTime(startTimeMills) + " teenEndTime" + DateUtil.formatCompactTime(teenMsg.getEndTime()));
        saveTeenMsg(teenMsg);
        return teenMsg;
    }

    public static boolean checkPyq(Activity activity) {
        // isTeenOpened only returns true for a non-null record, so getTeenMsg below has a record
        // to read.
        if (!isTeenOpened()) return true;

        boolean isPyqOpen = getTeenMsg().isOpenPyq();
        if (!isPyqOpen) {
            // A false result tells the caller to block the action; the alert's positive button
            // opens the settings screen.
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent("您在青少年模式设定了不可使用朋友圈功能，点击‘修改设置’可以进入青少年模式页面修改。", false, false, new PyqLimitListener(activity));
            dialogContent.submitText = "修改设置";
            dialogContent.cancelText = "返回";
            DialogHelper.showAlert(activity, dialogContent);
            return false;
        }
        return true;
    }

    public static void saveTeenMsg(TeenMsg teenMsg) {
        Gson gson = new Gson();
        String json = null;
        // null is stored as an empty string, which getTeenMsg reads back as no record.
        if (teenMsg == null) {
            json = "";
        } else {
            json = gson.toJson(teenMsg);
        }
        SharedPrefUtil.saveEncryptedValue(TEEN_JSON_KEY, json);
        cachedMsg = teenMsg;
    }

    public static boolean checkDayLimit(Activity activity, long todayDrToday) {
        if (!isTeenOpened()) return true;
        TeenMsg teenMsg = getTeenMsg();
        // Blocks only when a limit is set (above 0), the count divided by 60 exceeds the limit,
        // and the activity is not the settings screen itself, so that screen stays usable.
        // Example: a limit of 60 with a count of 3660 gives 61 > 60 and shows the alert, while
        // 3600 gives 60 and passes.
        if (teenMsg.getDayMinute() > 0 && (int) todayDrToday / 60 > teenMsg.getDayMinute() && activity.getClass() != TeenMsgAndSetActivity.class) {
            String msg = "今日使用时长已达到青少年模式设定的" + TeenCacheUtil.formatMinutes(teenMsg.getDayMinute()) + "您可以选择关闭青少年模式或退出软件明日再来";
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(msg, false, false, new DailyLimitListener(activity));
            dialogContent.submitText = "去设置";
            dialogContent.cancelText = "退出";
            DialogHelper.showAlert(activity, dialogContent);
            return false;
        }
        return true;
    }

    public static boolean checkChat(Activity activity) {
        if (!isTeenOpened()) return true;
        //当前是青少年模式
        boolean isChatOpen = getTeenMsg().isOpenChat();
        if (!isChatOpen) {
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent("您在青少年模式设定了不可使用聊天相关功能，点击‘修改设置’可以进入青少年模式页面修改。", false, false, new ChatLimitListener(activity));
            dialogContent.submitText = "修改设置";
            dialogContent.cancelText = "返回";
            DialogHelper.showAlert(activity, dialogContent);
            return false;
        }
        return true;
    }
}
