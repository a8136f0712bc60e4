/*
 * Stores JSON text and other values in the "file_json" prefs file via PrefsUtil. getJsonValue
 * always reads a String through the app context, while getJsonValueOf lets the caller choose the
 * context and the stored class.
 */
package com.brivovel.tiwang.user;

import android.content.Context;

import com.brivovel.tiwang.MyApplication;

import app.prefs.PrefsUtil;

public class JsonSpUtil {

    private static final String JSON_SP_FILE = "file_json";
    public static final String KEY_ALL_BOOKS2MSG = "json_all_books2msg";


    public static <T> T getJsonValue(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), JSON_SP_FILE, key, String.class, defaultValue);
    }

    public static <T> void putJsonValue(Context context, String key, T value){
        PrefsUtil.putValue(context, JSON_SP_FILE, key, value);
    }

    public static <T> T getJsonValueOf(Context ctx, String key, Class clazz, T value){
        return PrefsUtil.getPrefValue(ctx, JSON_SP_FILE, key, clazz, value);
    }

}
