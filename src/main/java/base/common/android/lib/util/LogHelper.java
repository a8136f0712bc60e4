/*
 * Passes each call on unchanged to LogUtil: both log forms go to debug and error goes to error, so
 * this class adds no filtering.
 */
package base.common.android.lib.util;

import app.ntp.time.LogUtil;

/**
 * Logging as some data classes name it; LogUtil writes the lines.
 */
public class LogHelper {

    public static void log(String msg) {
        LogUtil.debug(msg);
    }

    public static void log(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void error(String msg) {
        LogUtil.error(msg);
    }
}
