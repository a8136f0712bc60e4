/*
 * Turns a web address into an ACTION_VIEW intent and starts it from the given activity, so
 * whichever app handles the address, usually the browser, opens it. When nothing can handle it,
 * the error's trace is printed and the caller is not told.
 */
package app.util.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a web address in the device's browser.
 */
class BrowserUtil {

    /** An empty url or a device without a browser does nothing. */
    static void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
