/*
 * Buffers time-stamped text messages in one SharedPreferences string and uploads them through
 * CrashReporter in batches. addMessage appends each new entry to the stored string, with SEPARATOR
 * plus a newline between entries. Once the entry count reaches the caller's limit, postMessagesNow
 * sends the whole buffer under a title carrying the user name and then empties it.
 */
package com.brivovel.tiwang.util2;

import android.text.TextUtils;

import app.prefs.PrefsUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.common.base.utils.report.CrashReporter;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.user.UserInfoHelper;

public class ErrorReportUtil {
    private static final String PREF_NAME = "error_report";
    private static final String KEY_MESSAGE = "key_message";

    /**
     * Entries are counted by splitting on this marker, so a message whose text contains it counts
     * as more than one entry.
     */
    private static final String SEPARATOR = "&#&";

    public static void addMessage(String newMessage, int messageMax) {
        // Each entry starts with the current time from DateUtil, wrapped in "**".
        newMessage = "**" + DateUtil.formatMonthDayTime(System.currentTimeMillis()) + "**" + newMessage;
        String prevMsg = loadMessage();
        // The separator goes only between entries, so the first entry in an empty buffer gets
        // none.
        if (!TextUtils.isEmpty(prevMsg)) {
            prevMsg += (SEPARATOR + '\n');
        }

        String allMessage = prevMsg + newMessage;
        saveMessage(allMessage);
        LogUtil.debug("TempTestMsg addMessage************" + "newMessage=" + newMessage);
        String[] messageArray = allMessage.split(SEPARATOR);
        // split never returns null. For example, with messageMax 3, two stored entries plus the
        // new one split into three pieces and trigger the upload. A messageMax of 1 or less
        // uploads on every call.
        if (messageArray != null && messageArray.length >= messageMax) {
            postMessagesNow();
        }
    }

    public static void postMessagesNow() {
        String errorMsg = loadMessage();
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }

        String title = "*******测试信息—" + UserInfoHelper.getUserName();
        CrashReporter.report(title, errorMsg);
        // The buffer is cleared only after report has been called, so entries stored since the
        // last upload are sent together.
        saveMessage("");

        LogUtil.debug("TempTestMsg postMesssageNow************");
    }

    public static void saveMessage(String newMessage) {
        PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME, KEY_MESSAGE, newMessage);
    }

    public static String loadMessage() {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, KEY_MESSAGE, String.class, "");
    }

    public static void logMessage(String newMessage) {
    }
}
