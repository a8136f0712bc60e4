/*
 * Passes both checks straight to DeviceUtil, so a null context or no active network gives false
 * here as well.
 */
package base.core.app.util.network;

import android.content.Context;

import app.utils.device.DeviceUtil;

/**
 * Network checks as some screens name them; DeviceUtil does the work.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtil.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return DeviceUtil.isNetworkConnected(context);
    }
}
