/*
 * Wraps PrefsUtil for the preference file PREF_NAME, with putValueInFile and getValueInFile
 * reaching other files. The typed getters read through the application context, while
 * putSharedValue and getSharedValue use the caller's context. getShieldWords turns the stored
 * shield-word string into a list.
 */
package com.brivovel.tiwang.circle.util;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PrefsUtil;

import com.brivovel.tiwang.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharePrefs {
    private static final String PREF_NAME = "cirlce_share_file";

    public static final String KEY_WRITE_ARTICLE_TITLE = "WRITE_ARTICLE_TITLE";
    public static final String KEY_WRITE_ARTICLE_CONTENT = "WRITE_ARTICLE_CONTENT";
    public static final String KEY_WRITE_FRIEND_CONTENT="write_friend_content";
    public static final String KEY_SHIELD_WORDS="spkey_shield_words";
    public static final String KEY_HAS_SHOWN_MORE_GUIDE = "spkey_hasshow_btnmore_guide";

    /**
     * Joins shield words into one stored string; String.split reads it as a regex, in which & is
     * literal.
     */
    public static final String WORD_SEPARATOR = "&&";

    public static <T> void putSharedValue(Context context, String key, T value) {
        PrefsUtil.putValue(context, PREF_NAME, key, value);
    }

    public static <T> T getSharedInt(String key, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, key, Integer.class, defValue);
    }

    public static <T> T getSharedString(String key, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, key, String.class, defValue);
    }

    /**
     * The caller passes the class, for types such as Long that have no dedicated getter.
     */
    public static <T> T getSharedValue(Context context,String key, Class clazz, T defValue) {
        return PrefsUtil.getPrefValue(context, PREF_NAME, key, clazz, defValue);
    }

    public static <T> void putValueInFile(Context context, String file, String key, T value) {
        PrefsUtil.putValue(context, file, key, value);
    }

    public static <T> T getValueInFile(Context context, String file, String key, Class clazz, T defValue) {
        return PrefsUtil.getPrefValue(context, file, key, clazz, defValue);
    }

    public static <T> T getSharedBoolean(String key, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, key, Boolean.class, defValue);
    }

    /**
     * An absent or empty value gives an empty ArrayList; otherwise Arrays.asList returns a
     * fixed-size list. Example: "a&&b&&" gives [a, b], because split drops trailing empty strings.
     */
    public static List<String> getShieldWords(){
        String shiledWordsString = SharePrefs.getSharedString(SharePrefs.KEY_SHIELD_WORDS, "");
        List<String> shieldWordsList = new ArrayList<>();
        if (!TextUtils.isEmpty(shiledWordsString)){
            String[] shieldWords = shiledWordsString.split(SharePrefs.WORD_SEPARATOR);
            shieldWordsList = Arrays.asList(shieldWords);
        }
        return shieldWordsList;

    }
}
