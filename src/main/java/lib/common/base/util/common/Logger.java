/*
 * Forwards each call unchanged to the matching LogUtil method, so output and filtering are
 * whatever LogUtil does. There is no error variant that takes a tag.
 */
package lib.common.base.util.common;

import app.ntp.time.LogUtil;

/**
 * Logging as some views name it; LogUtil writes the lines.
 */
public class Logger {

    public static void debug(String msg) {
        LogUtil.debug(msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void error(String msg) {
        LogUtil.error(msg);
    }
}
