/*
 * Shows short or long Android toasts with the given text, and does nothing when the context is
 * null.
 */
package app.ntp.time;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * length is handed unchanged to Toast.makeText, which takes Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String msg, int length) {
        if (context != null) {
            Toast.makeText(context, msg, length).show();
        }

    }

    public static void showShortToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
