package com.brivovel.tiwang.util;

import android.content.Context;

import app.prefs.PrefsUtil;

import com.brivovel.tiwang.MyApplication;

/**
 * Values of the default preference file (PrefsUtil.fileName).
 */
public class SharedPrefsHelper {

    public static final String KEY_IS_SHOW_UNREAD_COUNT = "key_is_show_unread_count";

    public static <T> void putValue(Context context, String key, T value) {
        PrefsUtil.putValue(context, PrefsUtil.fileName, key, value);
    }

    public static String getStringValue(String key, String defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PrefsUtil.fileName, key, String.class, defValue);
    }

    /** Whether the community list shows unread numbers; on until switched off. */
    public static boolean isShowUnreadCount() {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PrefsUtil.fileName, KEY_IS_SHOW_UNREAD_COUNT, Boolean.class, true);
    }
}
