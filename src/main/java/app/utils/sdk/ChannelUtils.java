/*
 * Looks up the app's own manifest meta-data through the package manager and returns one entry as
 * text. A null argument, an unknown package, no meta-data and a missing key all give null.
 */
package app.utils.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the channel and other values that the build puts into the manifest's meta-data.
 */
public class ChannelUtils {

    /** The application meta-data value under key as text, or null when it is not there. */
    public static String getMetaValue(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            // A value of any type is turned into text, so a number entry 100 comes back as "100".
            // A key present with a null value gives the text "null".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
