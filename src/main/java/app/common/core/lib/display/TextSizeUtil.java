/*
 * Reads the stored text-size level from preferences under key_textsize_level, and gives 1 when no
 * value has been saved.
 */
package app.common.core.lib.display;

import android.content.Context;

import app.prefs.PrefsUtil;

/**
 * The text-size level that screens pick their text-size theme from before they inflate: 0 to 4,
 * 1 being the normal size.
 */
public class TextSizeUtil {

    public static final String textSizeKey = "key_textsize_level";

    public static int getTextSizeLevel(Context context) {
        return PrefsUtil.getInt(context, textSizeKey, 1);
    }
}
