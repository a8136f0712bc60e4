// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): no ad network; every ad is a plain placeholder view that reports the SDK's callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** The code start() reports when init() has not been called. */
    public static final int ERROR_NOT_INIT = 4000;

    private static TTAdConfig config;
    private static boolean started;
    private static final TTAdManager adManager = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new PlaceholderAdNative(context);
        }
    };

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        // Only the config is kept and the context goes unused, unlike the real SDK, whose init
        // sets itself up with it.
        TTAdSdk.config = config;
    }

    /** Nothing is fetched: start succeeds once init has been given a config. */
    public static void start(Callback callback) {
        if (config == null) {
            started = false;
            callback.fail(ERROR_NOT_INIT, "TTAdSdk.init was not called");
            return;
        }
        started = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
