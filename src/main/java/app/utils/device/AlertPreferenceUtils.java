/*
 * Wraps PrefsUtil reads and writes for four settings, and also shows short toasts. Each read gives
 * its own default when the key was never written. Nothing is cached here, so every call reads the
 * store again, and a setter and a getter meet only through the shared key.
 */
package app.utils.device;

import android.content.Context;
import android.widget.Toast;

import app.prefs.PrefsUtil;

/**
 * The user's settings kept in PrefsUtil's file: whether spending gold on a hint asks first (the
 * settings switch and the dialog's "don't ask again" box write the same value), night mode, the
 * text style and the tip sound.
 */
public class AlertPreferenceUtils {

    /**
     * True (the default) when spending gold on a hint shows the confirm dialog first.
     */
    public static boolean isGoldPayEnabled(Context context) {
        return PrefsUtil.getBoolean(context, PrefsUtil.coinPayTipKey, true);
    }

    public static void setGoldPayEnabled(Context context, boolean enabled) {
        // Writing false makes later isGoldPayEnabled calls return false, so the confirm dialog is
        // skipped from then on.
        PrefsUtil.putDefault(context, PrefsUtil.coinPayTipKey, enabled);
    }

    public static boolean isNightMode(Context context) {
        return PrefsUtil.getBoolean(context, PrefsUtil.nightModeKey, false);
    }

    public static void toggleNightMode(Context context) {
        // Reads the current value before writing, so two calls in a row restore the original mode.
        // With nothing stored, the first call turns night mode on.
        PrefsUtil.putDefault(context, PrefsUtil.nightModeKey, !isNightMode(context));
    }

    /**
     * 0 (the default) uses the app font, 1 the system font.
     */
    public static int getTextStyle(Context context) {
        return PrefsUtil.getInt(context, PrefsUtil.textStyleKey, 0);
    }

    /**
     * The tip sound switch, the same value TipSoundPlayer keeps.
     */
    public static boolean isSoundEnabled(Context context) {
        return PrefsUtil.getBoolean(context, PrefsUtil.tipMusicKey, true);
    }

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Uses the application context, so the toast does not depend on the calling screen staying
        // alive. A null context shows nothing.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
