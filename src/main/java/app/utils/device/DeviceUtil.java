/*
 * Answers network questions from the active NetworkInfo that getActiveNetwork fetches through
 * ConnectivityManager. A null context, a missing service and no active network are all treated as
 * no network. applyFont sets one shared Typeface on the given text views, after the checks the
 * class comment lists; the Typeface is loaded from assets on first use and kept in a static field.
 */
package app.utils.device;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

import app.config.AppConstants;

/**
 * Network state of the device, and the app font (AppConstants.fontPath) for text views that the
 * layouts do not style. The font is skipped when fontPath is empty, when the user picked the
 * system text style (AlertPreferenceUtils.getTextStyle == 1) and on devices set to a language
 * other than Chinese.
 */
public class DeviceUtil {

    /**
     * Loaded by the first applyFont call that reaches a view and kept for the life of the process,
     * so every styled view shares one Typeface.
     */
    private static Typeface appTypeface;

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * isAvailable only says a connection is possible; isNetworkConnected is the stricter test that
     * one is up.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", "mobile", another type's name in lower case, or "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // toLowerCase with Locale.ROOT keeps the result the same whatever the device language, so
        // a type name "ETHERNET" gives "ethernet". A null name gives "other".
        return info.getTypeName() == null ? "other" : info.getTypeName().toLowerCase(Locale.ROOT);
    }

    /**
     * True when the device language is not Chinese.
     */
    public static boolean isForeignDevice() {
        // Only the language code is compared, so zh with any region counts as Chinese.
        return !"zh".equals(Locale.getDefault().getLanguage());
    }

    public static void applyFont(TextView... views) {
        // These checks apply to every view at once, so they run once before the loop.
        if (views == null || views.length == 0 || TextUtils.isEmpty(AppConstants.fontPath) || isForeignDevice()) {
            return;
        }
        for (TextView view : views) {
            if (view == null) {
                continue;
            }
            Context context = view.getContext();
            // The style is read from the first non-null view's context. A 1 there returns at once,
            // leaving that view and all later ones untouched.
            if (AlertPreferenceUtils.getTextStyle(context) == 1) {
                return;
            }
            if (appTypeface == null) {
                // Built from the application context's assets, since the cached result outlives
                // any one view.
                appTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), AppConstants.fontPath);
            }
            view.setTypeface(appTypeface);
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both come back as null, which every caller reads
        // as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
