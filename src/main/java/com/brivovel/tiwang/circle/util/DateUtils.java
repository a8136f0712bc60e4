/*
 * Time helpers: the millisecond timestamp of today's local midnight, and a relative label for an
 * article time, chosen first by minutes elapsed and then by day boundaries.
 */
package com.brivovel.tiwang.circle.util;

import app.ntp.time.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 获取今天0点的时间戳
     */
    public static long getTodayStartMillis(){
        // Uses the default time zone, so the midnight is local.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);  // Set hour to 0 (midnight)
        calendar.set(Calendar.MINUTE, 0);       // Set minute to 0
        calendar.set(Calendar.SECOND, 0);       // Set second to 0
        calendar.set(Calendar.MILLISECOND, 0);  // Set millisecond to 0

        // Get the time in milliseconds
        return calendar.getTimeInMillis();
    }

    /**
     * Elapsed minutes are truncated: 59 gives minutes, 150 gives 2 hours, and from 1440 upward the
     * day checks apply. A future dateTime gives a negative count and lands in the minutes branch.
     */
    public static String formatArticleTime(long dateTime){
        long timeNow = System.currentTimeMillis();
        LogUtils.debug("getArticleParsedTime dateTime="+ dateTime +"  timeNow="+timeNow);

        long timeSpaceMin = (timeNow - dateTime)/1000/60;
        LogUtils.debug("getArticleParsedTime timeSpaceMin="+timeSpaceMin);
        String timeText;
        if (timeSpaceMin<60){
            timeText = timeSpaceMin+"分钟前";
        } else if (timeSpaceMin<1440){
            timeText = (timeSpaceMin/60)+"小时前";
        } else{
            Calendar calendarParsedTime = Calendar.getInstance();
            calendarParsedTime.setTime(new Date(dateTime));

            Calendar calendarT = Calendar.getInstance();
            // Local midnight one day back; the block below repeats this for two days back.
            calendarT.add(Calendar.DAY_OF_YEAR,-1);
            calendarT.set(Calendar.SECOND, 0);
            calendarT.set(Calendar.MINUTE, 0);
            calendarT.set(Calendar.HOUR_OF_DAY, 0);
            calendarT.set(Calendar.MILLISECOND, 0);
            long yesterDayStartMillis = calendarT.getTimeInMillis();

            Calendar calendarT2 = Calendar.getInstance();
            calendarT2.add(Calendar.DAY_OF_YEAR,-2);
            calendarT2.set(Calendar.SECOND, 0);
            calendarT2.set(Calendar.MINUTE, 0);
            calendarT2.set(Calendar.HOUR_OF_DAY, 0);
            calendarT2.set(Calendar.MILLISECOND, 0);
            long dayBYesterDayStartMillis = calendarT2.getTimeInMillis();

            // Only times at least 24 hours old reach this branch, so "yesterday" covers the span
            // from yesterday's midnight to 24 hours ago.
            if (dateTime >= yesterDayStartMillis){//是昨天
                timeText = "昨天 "+formatHourMinute(calendarParsedTime);
            } else if(dateTime >= dayBYesterDayStartMillis){//是前天
                timeText = "前天 "+formatHourMinute(calendarParsedTime);
            } else{
                // Times older than the day before yesterday get the full date and time in the
                // default locale and time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                timeText = simpleDateFormat.format(dateTime);
            }
        }
        return timeText;
    }

    /**
     * Zero-pads both fields, so 9 and 5 become 09:05.
     */
    public static String formatHourMinute(Calendar calendar){
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        String hourString = (hour<10?"0":"")+hour;
        String minuteString = (minutes<10?"0":"")+minutes;
        return hourString + ":" + minuteString;
    }
}
