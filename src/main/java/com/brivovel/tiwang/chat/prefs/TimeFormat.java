/*
 * Turns a message timestamp into a display string and holds a few chat settings. formatTime picks
 * one of four forms: full date and time when older than seven days, clock time for today, a
 * yesterday prefix for yesterday, and a weekday name for the days in between. weekdayName and
 * formatClock supply the parts.
 */
package com.brivovel.tiwang.chat.prefs;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.user.SharedPrefUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormat {

    /**
     * The chat screens poll every 200 * 50 = 10000 ms (10 s).
     */
    public static int REFRESH_INTERVAL_MS = 200 * 50;
    public static int MAX_CONTENT_LENGTH = 200;

    public static final String KEY_IS_SHOW_RULE = "key_is_showrull";
    public static boolean isRuleShown() {
        // Reads the rule flag through SharedPrefUtil and defaults to true when nothing is stored.
        return SharedPrefUtil.getSharedBoolean(KEY_IS_SHOW_RULE, true);
    }

    public static String formatTime(long timeMs) {
        Date date = new Date(timeMs);
        Date now = new Date();

        Calendar chatCal = Calendar.getInstance();
        chatCal.setTime(date);
        LogUtils.debug(" getTimeString=" + DateUtil.formatDateTime(new Date(timeMs)) + " MINUTE=" + chatCal.get(Calendar.MINUTE));
        String timeStr;

        // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which fits in an int, so the product does not
        // overflow. A message exactly seven days old still takes the else branch.
        if (System.currentTimeMillis() - timeMs > 7 * 24 * 3600 * 1000) {
            // 显示年-月-日
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            timeStr = sdf.format(timeMs);
        } else {
            // Start of yesterday is the current time minus one day, with the clock cleared to
            // 00:00:00.000 in the default time zone.
            Calendar yesterdayStart = Calendar.getInstance();
            yesterdayStart.add(Calendar.DAY_OF_YEAR, -1);
            yesterdayStart.set(Calendar.SECOND, 0);
            yesterdayStart.set(Calendar.MINUTE, 0);
            yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
            yesterdayStart.set(Calendar.MILLISECOND, 0);

            if (timeMs >= yesterdayStart.getTimeInMillis()) {
                Calendar todayStart = Calendar.getInstance();
                todayStart.setTime(now);
                todayStart.set(Calendar.SECOND, 0);
                todayStart.set(Calendar.MINUTE, 0);
                todayStart.set(Calendar.HOUR_OF_DAY, 0);
                todayStart.set(Calendar.MILLISECOND, 0);

                // A timestamp later than now also lands here and shows as plain clock time.
                if (timeMs >= todayStart.getTimeInMillis()) {
                    // 今天显示 HH:mm
                    timeStr = formatClock(chatCal);
                } else {
                    // 昨天显示 "昨天 HH:mm"
                    timeStr = "昨天 " + formatClock(chatCal);
                }
            } else {
                // 7天内显示 "星期x HH:mm"
                int dayOfWeek = chatCal.get(Calendar.DAY_OF_WEEK);
                timeStr = "星期" + weekdayName(dayOfWeek) + " " + formatClock(chatCal);
            }
        }
        return timeStr;
    }

    private static String weekdayName(int dayOfWeek) {
        // Sunday maps to the character for seven, and a value outside Calendar's day constants
        // comes back as its number.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "七";
            case Calendar.MONDAY:
                return "一";
            case Calendar.TUESDAY:
                return "二";
            case Calendar.WEDNESDAY:
                return "三";
            case Calendar.THURSDAY:
                return "四";
            case Calendar.FRIDAY:
                return "五";
            case Calendar.SATURDAY:
                return "六";
            default:
                return dayOfWeek + "";
        }
    }

    /**
     * Pads hour and minute to two digits, so 9 and 5 give 09:05.
     */
    public static String formatClock(Calendar cal) {
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String hourStr = (hour < 10 ? "0" : "") + hour;
        String minStr = (minute < 10 ? "0" : "") + minute;
        return hourStr + ":" + minStr;
    }
}
