/*
 * Sends log messages to Android's Logcat, picking the Log method from the requested level and the
 * logLevel threshold. When fileLogEnabled is set, it also appends each message as a line to a text
 * file under the external-storage log directory. Every public overload funnels into printLog,
 * which checks the enabled switch first. The overloads without a tag use TAG, and the Class
 * overloads add the class's fully qualified name to it. deleteExpiredLog is separate: it computes
 * a cutoff day keepDays back and removes one date-prefixed file for that day.
 */
package app.ntp.time;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 调试打印日志工具类
 */
public class LogUtils {

    /**
     * Public and mutable, and read at each call by the overloads without a tag, so changing it
     * affects later messages only.
     */
    public static String TAG = "BaseProject";

    /**总开关*/
    public static boolean enabled = true;
    /**
     * When true, printLog also writes each message to the log file, whatever its level.
     */
    private static Boolean fileLogEnabled = false;

    /**
     * 日志级别：d 调试，e 错误，i 消息，v 冗余，w 警告
     */
    private static char logLevel = 'v';

    /**
     * 日志文件路径
     */
    private static String logDir = Environment.getExternalStorageDirectory()
            .getPath() + "/advertool/log/";
    /**
     * 日志保留天数
     */
    private static int keepDays = 30;
    private static String LOG_FILE_NAME = "storelog.txt";
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH24:mm:ss");

    public static void debug(String msg) {
        printLog(TAG, msg != null ? msg.toString() : "null", 'd');
    }

    public static void error(String msg) {
        printLog(TAG, msg != null ? msg.toString() : "null", 'e');
    }

    public static void info(String msg) {
        printLog(TAG, msg != null ? msg.toString() : "null", 'i');
    }

    public static void verbose(String msg) {
        printLog(TAG, msg != null ? msg.toString() : "null", 'v');
    }

    public static void warn(String msg) {
        printLog(TAG, msg != null ? msg.toString() : "null", 'w');

    }

    /**
     * Any object is logged through its toString, and a null one becomes the text "null".
     */
    public static void debug(String tag, Object obj) {
        printLog(tag, obj != null ? obj.toString() : "null", 'd');
    }

    public static void error(String tag, Object obj) {
        printLog(tag, obj != null ? obj.toString() : "null", 'e');
    }

    public static void info(String tag, Object obj) {
        printLog(tag, obj != null ? obj.toString() : "null", 'i');
    }

    public static void verbose(String tag, Object obj) {
        printLog(tag, obj != null ? obj.toString() : "null", 'v');
    }

    public static void warn(String tag, Object obj) {
        printLog(tag, obj != null ? obj.toString() : "null", 'w');

    }

    /**
     * The chain below gives this threshold table. logLevel 'v' passes d, i, v and w; 'd' passes d,
     * i and w; 'i' passes i and w; 'w' passes only w. Level 'e', an unknown level, and any level
     * the threshold does not pass all fall through to Log.e. For example, logLevel 'i' with level
     * 'd' is written with Log.e.
     */
    public static void printLog(String tag, String msg, char level) {
        if (enabled) {
            if ('w' == level && ('w' == logLevel || 'v' == logLevel || 'd' == logLevel || 'i' == logLevel)) {
                Log.w(tag, msg);
            } else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.d(tag, msg);
            } else if ('i' == level && ('d' == logLevel || 'v' == logLevel || 'i' == logLevel)) {
                Log.i(tag, msg);
            } else if ('v' == level && 'v' == logLevel) {
                Log.v(tag, msg);
            } else {
                Log.e(tag, msg);
            }
            // The file append does not depend on the level filtering above, so a message that fell
            // through to Log.e is still written with its original level letter.
            if (fileLogEnabled) {
                appendToFile(String.valueOf(level), tag, msg);
            }
        }
    }


    /**
     * 获取截止的时间／日期
     */
    private static Date getCutoffDate() {
        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        // Calendar is lenient by default, so a negative day rolls back into earlier months: day 10
        // minus 30 gives day -20, which resolves to a day in the month before.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - keepDays);
        return calendar.getTime();
    }

    public static void info(Class<?> cls, String message) {
        printLog(TAG + ":" + cls.getName(), message, 'i');
    }

    public static void verbose(Class<?> cls, String message) {
        printLog(TAG + ":" + cls.getName(), message, 'v');
    }

    public static void warn(Class<?> cls, String message) {
        printLog(TAG + ":" + cls.getName(), message, 'w');
    }

    public static void error(Class<?> cls, String message) {
        printLog(TAG + ":" + cls.getName(), message, 'e');
    }

    /**
     * 将日志信息追加到日志文件中
     *
     * @param level    日志的级别
     * @param tag      主题
     * @param msg      日志内容
     */
    private static void appendToFile(String level, String tag, String msg) {
        FileWriter fWriter = null;

        try {
            // Each line is the level letter, four spaces, the tag, four spaces, the message and a
            // newline, e.g. "d    BaseProject    hello".
            StringBuilder builder = new StringBuilder(level)
                    .append("    " + tag)
                    .append("    " + msg + "\n");

            File logFile = new File(logDir, LOG_FILE_NAME);
            // Any IOException from creating or writing the file is printed and not passed on, so a
            // logging call does not throw it to its caller.
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            // Passing true opens the file in append mode, so earlier lines are kept.
            fWriter = new FileWriter(logFile, true);
            fWriter.write(builder.toString());
            fWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fWriter != null) {
                try {
                    fWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 删除保留天数之前那一天的日志文件
     */
    public static void deleteExpiredLog() {
        // Only the file for the single day exactly keepDays ago is targeted, named by its
        // yyyy-MM-dd date followed by LOG_FILE_NAME; files from days before it are not touched.
        String targetDateStr = dateFormat.format(getCutoffDate());
        File targetDateFile = new File(logDir, targetDateStr + LOG_FILE_NAME);
        if (targetDateFile.exists()) {
            targetDateFile.delete();
        }
    }

    public static void debug(Class<?> cls, String message) {
        printLog(TAG + ":" + cls.getName(), message, 'd');
    }
}
