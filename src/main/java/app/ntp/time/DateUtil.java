/*
 * Formats, parses and compares times given as epoch milliseconds, Date or Calendar values. Each
 * formatting helper builds a fresh SimpleDateFormat per call, so it uses the JVM default time zone
 * and locale and shares no formatter state between threads. isToday, isSameDay and
 * isSameMonthAsNow break both instants into calendar fields, while the time-out checks work from
 * the difference against System.currentTimeMillis(). The lazily cached defaultTimeZone is read
 * only by isChinaTimeZone; the formatters and calendars do not consult it.
 */
package app.ntp.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Public and mutable: null until getDefaultTimeZone first runs, and any value assigned from
     * outside is then used by isChinaTimeZone in place of the system zone.
     */
    public static TimeZone defaultTimeZone;
    /**
     * Passed as timeOutMinute to isTimeOutMinute to switch from a minute count to a calendar-day
     * check.
     */
    public static final int DAILY_FLAG = -1;//flag of daily count

    /**
     * formats milliseconds with the given pattern
     */
    public static String formatMillis(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(time);
    }

    /**
     * default format yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * Non-positive timestamps are treated as never set and yield false.
     */
    public static boolean isToday(long num) {
        if (num <= 0) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        return isSameDay(new Date(num), new Date(nowTime));
    }

    public static boolean isSameMonthAsNow(long num) {
        if (num <= 0) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        Date mLastMonitorSourceTime = new Date(num);//data time
        Date nowTimeTime = new Date(nowTime);//now time
        Calendar compareCalender = Calendar.getInstance();
        compareCalender.setTime(mLastMonitorSourceTime);
        Calendar nowCalender = Calendar.getInstance();
        nowCalender.setTime(nowTimeTime);
        boolean isMounth;
        // Both year and month must match, so the same month of an earlier year gives false.
        if (nowCalender.get(Calendar.YEAR) == compareCalender
                .get(Calendar.YEAR)
                && nowCalender.get(Calendar.MONTH) == compareCalender
                .get(Calendar.MONTH)) {
            isMounth = true;
        } else {
            isMounth = false;
        }
        LogUtil.debug("BaseDateUtil isSameMounth  " + isMounth);
        return isMounth;
    }

    /**
     * Characters that are not ASCII letters are copied literally between the fields; the pattern
     * is the same one formatChineseMinute uses.
     */
    public static String formatChineseMinute2(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH:mm").format(date);
    }

    public static String formatChineseSecond(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH:mm:ss").format(date);
    }

    public static String formatMonthDay(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("MM-dd").format(date);
    }

    public static String formatMonthDayTime(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("MM-dd HH:mm:ss").format(date);
    }

    public static String formatDay(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatHour(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("yyyy-MM-dd HH").format(date);
    }

    public static String formatMinute(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatCompactTime(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(date);
    }

    public static String formatDateTime(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String formatChineseMinute(long num) {
        Date date = new Date(num);
        return new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH:mm").format(date);
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Zero or negative on either side yields false before any calendar work; isTimeOutMinute
     * relies on this to treat an unset timestamp as timed out.
     */
    public static boolean isSameDay(long num, long nowTime) {
        if (num <= 0 || nowTime <= 0) {
            return false;
        }
        Date mLastMonitorSourceTime = new Date(num);// lastdate
        Date nowTimeTime = new Date(nowTime);// nowdate
        return isSameDay(mLastMonitorSourceTime, nowTimeTime);
    }

    /**
     * Returns null instead of throwing when the text does not match the pattern, after printing
     * the stack trace. SimpleDateFormat is lenient by default, so out-of-range fields roll over,
     * e.g. month 13 moves into the next year.
     */
    public static Date parseDate(String time, String pattern) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Decided by text match: true when the zone ID contains "Shanghai" or the display name in the
     * default locale contains the given characters; a null zone gives false.
     */
    public static boolean isChinaTimeZone() {
        TimeZone tz = getDefaultTimeZone();
        if (tz == null)
            return false;
        String timZoneId = tz.getID();
        String timeZoneName = tz.getDisplayName();
        return timZoneId.contains("Shanghai") || timeZoneName.contains("\u4e2d\u56fd");
    }

    /**
     * default pattern yyyy-MM-dd
     */
    public static Date parseDay(String time) {
        return parseDate(time, "yyyy-MM-dd");
    }

    /**
     * default format yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Calendar.add handles month and year boundaries. The round trip through yyyy-MM-dd then drops
     * the time of day, leaving local midnight of that day, or null if parsing fails.
     */
    public static Date getDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return parseDay(formatDate(calendar.getTime()));
    }

    /**
     * Either argument null gives false. Fields are read in the default time zone, so two instants
     * can fall on different days in one zone and on the same day in another.
     */
    public static boolean isSameDay(Date dataTime, Date nowTime) {
        if (null != nowTime && null != dataTime) {
            Calendar c = Calendar.getInstance();
            c.setTime(dataTime);
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(nowTime);
            LogUtil.debug("isSameDay nowCalendar date: "
                    + nowCalendar.get(Calendar.DAY_OF_MONTH));
            LogUtil.debug("isSameDay dateCalendar date: "
                    + c.get(Calendar.DAY_OF_MONTH));
            return nowCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                    && nowCalendar.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                    && nowCalendar.get(Calendar.DAY_OF_MONTH) == c
                    .get(Calendar.DAY_OF_MONTH);
        } else {
            return false;
        }
    }

    public static boolean isTimeOutHours(long num_time, int maxDelayHours) {
        long now = System.currentTimeMillis();// now time
        Date compareDate = new Date(num_time);// compareDateTimeMills
        Date nowDate = new Date(now);
        long nowTimeMills = nowDate.getTime();
        long compareTimeMills = compareDate.getTime();// compareDateTimeMills
        // Counts whole hours, truncated: 90 minutes counts as 1, so with maxDelayHours 2 the
        // result is false. A future timestamp gives a negative count and therefore false for any
        // non-negative limit.
        int time = (int) ((nowTimeMills - compareTimeMills) / 1000 / 60 / 60);
        boolean isOut = time >= maxDelayHours;
        LogUtil.debug("isTimeOut timeHours=" + time + " maxDelayHours="
                + maxDelayHours + " timeNow=" + nowTimeMills + " timeLast="
                + compareTimeMills);
        return isOut;
    }

    /**
     * -1 default for daily count
     */
    public static boolean isTimeOutMinute(int timeOutMinute, long lastDateMills) {
        boolean isDaily = false;
        long timeDistence = 0;
        boolean isTimeOut;
        {
            // In daily mode a last timestamp of 0 counts as timed out, and so does one on any
            // other calendar day, later days included, because only equality of the day is tested.
            isDaily = timeOutMinute == DAILY_FLAG;
            if (isDaily) {
                boolean isSameDay = isSameDay(lastDateMills,
                        System.currentTimeMillis());// now time
                isTimeOut = lastDateMills == 0 || !isSameDay;
            } else {
                long curMills = System.currentTimeMillis();// now time
                // period
                timeDistence = (curMills - lastDateMills) / 1000 / 60;
                isTimeOut = timeDistence > timeOutMinute;
            }
            LogUtil.debug(" isTimeOutMinute isTimeOut=" + isTimeOut
                    + "isDaily=" + isDaily + "  timeDistence=" + timeDistence
                    + "  timeOutMinute=" + timeOutMinute);
            return isTimeOut;
        }
    }

    /**
     * time format
     */
    public static String formatDuration(long duration) {
        // Takes a count of seconds; zero or negative prints as 00:00.
        if (duration <= 0) {
            return "00:00";
        }
        if (duration >= (1 * 60 * 60)) {// >1h
            String hours = "" + duration / (60 * 60);
            // Holds the seconds left after whole hours; dividing it by 60 gives minutes and its
            // remainder by 60 gives seconds. Example: 3725 gives hours "1" and remainder 125, that
            // is 2 minutes and 5 seconds, printed as 1:02:05. Hours are not zero-padded.
            int minutes = (int) (duration % (60 * 60));// less 1h,stored remain
            // minutes
            int second = minutes % 60;// seconds within the current minute

            return hours + ":"
                    + (minutes / 60 < 10 ? "0" + minutes / 60 : minutes / 60)
                    + ":" + (second < 10 ? "0" + second : second) + "";
        } else {
            // Under an hour the output is mm:ss, e.g. 125 gives 02:05.
            int num = (int) duration;
            int minutes = num / 60;// less than 1h
            int seconds = num % 60;// seconds within the current minute
            return (minutes < 10 ? "0" + minutes : minutes) + ":"
                    + (seconds < 10 ? "0" + seconds : seconds) + "";
        }
    }

    /**
     * Get the number of days between 2 days has converted hour: minutes
     * milliseconds into days
     */
    public static int getDaysBetween(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        // Ordering the two instants first makes the result non-negative whichever argument is
        // earlier.
        Date date1 = new Date(Math.min(time1, time2));
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        Date date2 = new Date(Math.max(time1, time2));
        calendar2.setTime(date2);
        return getDaysBetween(calendar1, calendar2);
    }

    /**
     * Counts calendar-day boundaries, not 24-hour periods: 23:00 to 01:00 the next day gives 1.
     * The start must not be after the end; within one year a later start gives a negative count.
     */
    public static int getDaysBetween(Calendar startCalendar,
                                     Calendar endCalendar) {
        int day1 = startCalendar.get(Calendar.DAY_OF_YEAR);
        int day2 = endCalendar.get(Calendar.DAY_OF_YEAR);
        int year1 = startCalendar.get(Calendar.YEAR);
        int year2 = endCalendar.get(Calendar.YEAR);
        if (year1 != year2)
        {
            int timeDistance = 0;
            // Adds the full length of each year from year1 up to but not including year2, using
            // the Gregorian leap rule. From day 365 of a 365-day year to day 1 of the next year
            // this gives 365 + (1 - 365) = 1.
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) // leap year
                {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            System.out.println(timeDistance + (day2 - day1));
            return timeDistance + (day2 - day1);
        } else
        {
            return (day2 - day1);
        }
    }

    /**
     * Caches the system zone on the first call; later changes to the system default are not seen
     * unless defaultTimeZone is set back to null.
     */
    public static TimeZone getDefaultTimeZone() {
        if (defaultTimeZone == null) {
            defaultTimeZone = TimeZone.getDefault();
        }
        return defaultTimeZone;
    }

}
