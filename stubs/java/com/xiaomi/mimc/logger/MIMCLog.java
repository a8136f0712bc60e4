// Stand-in for the Xiaomi MIMC SDK's MIMCLog (com.xiaomi.mimc.logger): the SDK's log, sent to the app's Logger when one is set.
package com.xiaomi.mimc.logger;

public class MIMCLog {
    private static Logger logger;

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static void d(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (logger != null) {
            logger.e(tag, msg, t);
        }
    }
}
