/*
 * Helpers for the start and home-shell tests. startBackend starts the local backend and points
 * UrlConfig.localServer at it; stopBackend clears that setting and stops the backend. The texts
 * methods walk a view tree, or a dialog's window decor, and join the text of every visible
 * TextView, so tests can check what a screen shows with contains().
 */
package com.brivovel.tiwang.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovel.tiwang.net.UrlConfig;

import backend.BackendServer;

/**
 * For the start and home-shell tests: the backend stand-in and the
 * texts a screen or dialog shows.
 */
public final class ShellTestSupport {

    private ShellTestSupport() {
    }

    /** Starts the backend and points every request of the app at it. */
    public static void startBackend() throws Exception {
        // start is given 0 and returns the port actually used, which then forms the base address.
        int port = BackendServer.start(0);
        UrlConfig.localServer = "http://127.0.0.1:" + port;
    }

    public static void stopBackend() {
        // The server address is cleared before the backend stops.
        UrlConfig.localServer = null;
        BackendServer.stop();
    }

    /** All texts of the visible views under view, one after another. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text ends with a newline, so neighbouring texts do not run together into false
            // matches.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
