/*
 * Reads and writes values through PrefsUtil, all in the file named by FILE_NAME. Latest-request
 * times are stored per key under a shared prefix.
 */
package com.brivovel.tiwang.mimc;

import app.prefs.PrefsUtil;

import com.brivovel.tiwang.MyApplication;

public class MimcSharedPUtil {
    protected static final String TAG = "MimcSharedPUtil";
    public static final String FILE_NAME = "file_mimc";
    public static final String LAST_REQ_CONV_TIME = "last_req_conv_time";
    /**
     * Joined to the caller's key, so a key abc is stored as Tlatest_req_abc.
     */
    private static final String LATEST_REQ_PREFIX = "Tlatest_req_";

    public static void saveLatestReqTime(String key, long timeMills) {
        putValue(LATEST_REQ_PREFIX + key, timeMills);
    }

    /**
     * Returns 0L when nothing has been saved for the key.
     */
    public static long getLatestReqTime(String key) {
        return getLong(LATEST_REQ_PREFIX + key, 0L);
    }

    /**
     * These getters cast the result to T unchecked. T must match the class passed in, for example
     * a Long default with getLong, or a ClassCastException surfaces where the result is used.
     */
    public static <T> T getInt(String key, T defaultValue) {
        return (T) PrefsUtil.getPrefValue(MyApplication.getAppContext(), FILE_NAME, key, Integer.class, defaultValue);
    }

    public static <T> T getLong(String key, T defaultValue) {
        return (T) PrefsUtil.getPrefValue(MyApplication.getAppContext(), FILE_NAME, key, Long.class, defaultValue);
    }


    public static <T> T getString(String key, T defaultValue) {
        return (T) PrefsUtil.getPrefValue(MyApplication.getAppContext(), FILE_NAME, key, String.class, defaultValue);
    }

    public static <T> T getValue(String key, Class clazz, T defaultValue) {
        return (T) PrefsUtil.getPrefValue(MyApplication.getAppContext(), FILE_NAME, key, clazz, defaultValue);
    }

    public static <T> void putValue(String key, T data) {
        PrefsUtil.putValue(MyApplication.getAppContext(), FILE_NAME, key, data);
    }
}
