/*
 * Keeps per-feature usage counters in shared preferences. Each counter is stored as a count under
 * the key plus "_num" and a start time under the key plus "_time". A counter expires either when
 * the calendar day changes (DAILY_MARKER) or after a number of minutes. A read resets an expired
 * counter to zero and restamps its time, while an add restarts it from the added amount.
 */
package com.brivovel.tiwang.user;

import com.brivovel.tiwang.MyApplication;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;

public class DailyNumCacheUtil {

    protected static final String TAG = "DailyNumCacheUtil";

    public static final String KEY_USER_SEARCH_NUM = "key_user_search_num";
    public static final String KEY_LEVEL1_PYQNUM = "key_level1_pyqnum";
    public static final String KEY_LEVEL1_XXQNUM = "key_level1_xxqnum";
    public static final String KEY_LEVEL1_WORLDCHAT = "key_level1_worldchat";
    public static final String KEY_LEVEL1_RECOMMENT = "KEY_LEVEL1_recomment";
    private static final int DAILY_MARKER = -1;

    public static void increaseUsedNum(final String key, final int limit) {
        // The value passed as limit is added to the count, not used as a cap; this path always
        // uses the daily window.
        addUsedNum(key, limit, DAILY_MARKER);
    }

    public static int getRemainingNum(final String key, final int limit) {
        // Can go negative when more has been used than the limit; for example, limit 5 with 7 used
        // gives -2.
        return limit - getUsedNum(key);
    }

    public static int getTodayUsedNum(String keyPrefix, int minute) {
        long preTime = SharedPrefUtil.getSharedLong(buildTimeKey(keyPrefix), 0L);
        boolean isTimeOut = isTimeOut(minute, preTime);
        int usedNum = SharedPrefUtil.getSharedInt(buildNumKey(keyPrefix), 0);
        LogUtils.debug(TAG + " getTodayUsedNum isTimeOut=" + isTimeOut + " usedNum=" + usedNum + "  preTime=" + preTime);
        // An expired counter is written back as zero with a fresh start time, so the new window
        // starts from this read.
        if (isTimeOut) {
            SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), buildNumKey(keyPrefix), 0);
            SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), buildTimeKey(keyPrefix), System.currentTimeMillis());
            usedNum = 0;
        }
        return usedNum;
    }

    public static void addUsedNum(final String keyPrefix, final int limit, final int numberOfHours) {
        int usedNum = SharedPrefUtil.getSharedInt(buildNumKey(keyPrefix), 0);
        long preTime = SharedPrefUtil.getSharedLong(buildTimeKey(keyPrefix), 0L);
        // numberOfHours is passed straight through as the minutes argument of isTimeOut.
        boolean isTimeOut = isTimeOut(numberOfHours, preTime);
        int newNum = limit;
        // On expiry the count restarts at the added amount and the start time moves to now. Within
        // the window the start time is left alone, so a minute window runs from its first use, not
        // from the latest add. Example: 3 used today plus 1 gives 4, while the same add on a new
        // day gives 1.
        if (isTimeOut) {
            SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), buildTimeKey(keyPrefix), System.currentTimeMillis());
        } else {
            newNum = usedNum + limit;
        }
        LogUtils.debug(TAG + " addUsedNum isTimeOut=" + isTimeOut + " usedNum=" + usedNum + " newNum=" + newNum);
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), buildNumKey(keyPrefix), newNum);
    }

    private static String buildNumKey(String keyPrefix) {
        return keyPrefix + "_num";
    }

    private static String buildTimeKey(String keyPrefix) {
        return keyPrefix + "_time";
    }

    public static int getUsedNum(String keyPrefix) {
        return getTodayUsedNum(keyPrefix, DAILY_MARKER);
    }

    // DAILY_MARKER: the count expires when the day changes; otherwise after the given minutes
    public static boolean isTimeOut(int numberOfMinutes, long preTime) {
        boolean isTimeOut = false;
        boolean isDaily = numberOfMinutes == DAILY_MARKER;
        long timeDistence = 0;
        if (isDaily) {
            // A stored time of 0 means the counter was never started, which counts as expired.
            boolean isToday = preTime != 0L && DateUtil.isToday(preTime);
            isTimeOut = !isToday;
        } else {
            // Whole minutes come from integer division, and expiry needs strictly more than the
            // limit. With a limit of 60, 60 min 59 s has not expired but 61 minutes has. A zero
            // preTime gives a very large distance, so it expires for any realistic limit.
            timeDistence = ((System.currentTimeMillis() - preTime) / 1000) / 60;
            isTimeOut = timeDistence > numberOfMinutes;
        }
        LogUtils.debug(TAG + " isTimeOut isTimeOut=" + isTimeOut + "isDaily=" + isDaily + "  timeDistence=" + "" + timeDistence + "  timeOutMinute=" + numberOfMinutes);
        return isTimeOut;
    }
}
