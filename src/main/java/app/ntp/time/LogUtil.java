/*
 * Routes tagged messages to android.util.Log at a priority chosen from a one-character level, and
 * can also append each message to a text file under external storage. The String, Object and Class
 * overloads only build a tag and a message text and pass them to log. log checks the enabled
 * switch, compares the requested level with the logLevel threshold, and writes to the file when
 * saveToFile is set. deleteExpiredLog removes the file named after the day keepDays before today.
 * All configuration lives in static fields shared across the process.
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
 * log
 */
public class LogUtil {
    public static String defaultTag = "BaseProject";
    /**
     * When false, log does nothing at all, file output included.
     */
    public static boolean enabled = true;//log open flag
    private static Boolean saveToFile = false;//is save
    private static char logLevel = 'v';
    /**
     * Evaluated once when the class loads, from the external storage root; the directory is not
     * created here.
     */
    private static String logDir = Environment.getExternalStorageDirectory()
            .getPath() + "/advertool/log/";

    /**
     * Number of days back from today that getCutoffDate steps to.
     */
    private static int keepDays = 30;
    private static String logFileName = "storelog.txt";
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH24:mm:ss");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    public static void debug(String msg) {
        log(defaultTag, msg != null ? msg.toString() : "null", 'd');
    }

    public static void error(String msg) {
        log(defaultTag, msg != null ? msg.toString() : "null", 'e');
    }

    public static void info(String msg) {
        log(defaultTag, msg != null ? msg.toString() : "null", 'i');
    }

    public static void verbose(String msg) {
        log(defaultTag, msg != null ? msg.toString() : "null", 'v');
    }

    public static void warn(String msg) {
        log(defaultTag, msg != null ? msg.toString() : "null", 'w');
    }


    public static void debug(String tag, Object msg) {
        log(tag, (msg != null) ? msg.toString() : "null", 'd');
    }

    public static void error(String tag, Object msg) {
        log(tag, (msg != null) ? msg.toString() : "null", 'e');
    }

    public static void info(String tag, Object msg) {
        log(tag, (msg != null) ? msg.toString() : "null", 'i');
    }

    public static void verbose(String tag, Object msg) {
        log(tag, (msg != null) ? msg.toString() : "null", 'v');
    }

    public static void warn(String tag, Object msg) {
        log(tag, (msg != null) ? msg.toString() : "null", 'w');
    }


    /**
     * A level of 'e' and any unrecognised character also end in Log.e.
     */
    public static void log(String tag, String msg, char level) {
        if (enabled) {
            if ('w' == level && ('w' == logLevel || 'v' == logLevel || 'd' == logLevel || 'i' == logLevel)) {
                Log.w(tag, msg);
            } else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.d(tag, msg);
            } else if ('i' == level && ('d' == logLevel || 'v' == logLevel || 'i' == logLevel)) {
                Log.i(tag, msg);
            } else if ('v' == level && ('v' == logLevel)) {
                Log.v(tag, msg);
            } else {
                Log.e(tag, msg);
            }
            if (saveToFile) {
                writeToFile(String.valueOf(level), tag, msg);
            }

        }
    }

    /**
     * Calendar is lenient by default, so a day of month below 1 rolls back into earlier months: on
     * day 10 with keepDays 30, day -20 becomes the date 30 days before today.
     */
    private static Date getCutoffDate() {
        Date removeDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(removeDate);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, day - keepDays);
        removeDate = calendar.getTime();
        return removeDate;
    }

    public static void info(Class<?> cls, String msg) {
        log(defaultTag + ":" + cls.getName(), msg, 'i');
    }

    public static void verbose(Class<?> cls, String msg) {
        log(defaultTag + ":" + cls.getName(), msg, 'v');
    }

    public static void warn(Class<?> cls, String msg) {
        log(defaultTag + ":" + cls.getName(), msg, 'w');
    }

    public static void error(Class<?> cls, String msg) {
        log(defaultTag + ":" + cls.getName(), msg, 'e');
    }

    /**
     * Appends one line of level, tag and message separated by four spaces. The file is created if
     * absent, but a missing parent directory makes createNewFile throw; the exception is printed
     * and the line is lost.
     */
    private static void writeToFile(String prefix, String tag, String msg) {
        FileWriter fw = null;
        try {
            StringBuilder builder = new StringBuilder(prefix).append("    "
                    + tag).append("    " + msg + "\n");

            File file = new File(logDir, logFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            fw = new FileWriter(file, true);
            fw.write(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Removes only the single file for exactly the cutoff day, named by its yyyy-MM-dd date
     * followed by logFileName; files for older days stay.
     */
    public static void deleteExpiredLog() {
        String stringData = dayFormat.format(getCutoffDate());
        String fileName = stringData + logFileName;
        File file = new File(logDir, fileName);
        if (file.exists()) {
            file.delete();
        }

    }

    public static void debug(Class<?> cls, String msg) {
        log(defaultTag + ":" + cls.getName(), msg, 'd');
    }
}
