/*
 * Writes each report as one Log.e entry under the tag CrashReporter, with the title and the
 * message on separate lines. The overload that takes a context forwards to the two-argument form,
 * so both end in the same log call.
 */
package app.common.base.utils.report;

import android.content.Context;
import android.util.Log;

/**
 * Reports an unusual event (a title and its details) to the crash log. reportEnabled is set once
 * the crash service has been initialised.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static boolean reportEnabled = false;

    public static void report(String title, String msg) {
        // the crash log is written whether or not the app's own log output is switched on
        Log.e(TAG, title + "\n" + msg);
    }

    /**
     * The context is not needed to write the report.
     */
    public static void report(Context context, String title, String msg) {
        report(title, msg);
    }

}
