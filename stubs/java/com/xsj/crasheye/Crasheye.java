// Stand-in for Crasheye (com.xsj.crasheye): records uncaught exceptions in the log instead of sending them to the vendor.
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

public final class Crasheye {
    private static final String TAG = "Crasheye";
    private static volatile boolean initialized;

    private Crasheye() {
    }

    /** Installs the crash recorder once; the handler installed before it still runs afterwards. */
    public static synchronized void init(Context context, String appKey) {
        // The appKey is ignored here, whereas Crasheye uses it to tag the reports it uploads.
        if (initialized) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "uncaught exception in thread " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        initialized = true;
    }
}
