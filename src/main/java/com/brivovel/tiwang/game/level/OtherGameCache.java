/*
 * Stores and reads per-key values for the other games in one preferences file named by PREF_NAME,
 * always through the application context. The put method and the four typed getters delegate to
 * putValueToPrefs and getValueFromPrefs. Those two pass the file name on to PrefsUtil, and the key
 * constants name the entries kept there.
 */
package com.brivovel.tiwang.game.level;

import android.content.Context;

import app.prefs.PrefsUtil;

import com.brivovel.tiwang.MyApplication;

public class OtherGameCache {
    public static final String PREF_NAME = "othergame";

    // Table Chain
    public static final String KEY_TABLECHAIN_DB = "key_is_tablechain_db_1";
    public static final String KEY_IMGGUESS_DB = "key_is_imgguessidiom_db_3";
    public static final String KEY_BIG_SOLITAIRE = "key_is_big_solataire";

    public static final String KEY_SIMPLE_IDIOM = "key_is_simple_idiom_1";
    public static final String KEY_IDIOM = "key_is_idiom_1";
    public static final String KEY_IDIOMQA_DB = "key_is_idiomqa_db_2";

    public static final String KEY_NJJZW_DB = "key_isdb_njjzw_2";
    public static final String KEY_NLXL_DB = "key_isdb_nlxl_1";
    public static final String KEY_BAIKE_DB = "key_isdb_baike_2";
    public static final String KEY_MIYU_DB = "key_isdb_miyu_2";
    public static final String KEY_XHY_DB = "key_isdb_xhy_1";
    public static final String KEY_XYGENG_DB = "key_isdb_xygeng_2";

    public static <T> void putValue( String key, T value) {
        putValueToPrefs(MyApplication.getAppContext(), key, value);
    }

    /**
     * The lookup class is fixed to Boolean whatever T is. T is inferred only from defValue, so
     * nothing in the signature ties the default's type to the class being read. The Integer, Long
     * and String getters below follow the same pattern.
     */
    public static <T> T getBooleanValue( String key,  T defValue) {
        return getValueFromPrefs(MyApplication.getAppContext(), key, Boolean.class, defValue);
    }

    public static <T> T getIntValue( String key, T defValue) {
        return getValueFromPrefs(MyApplication.getAppContext(), key,Integer.class, defValue);
    }

    public static <T> T getLongValue( String key,  T defValue) {
        return getValueFromPrefs(MyApplication.getAppContext(), key,Long.class, defValue);
    }

    public static  <T> T  getStringValue(String key, T defVlue) {
        return getValueFromPrefs(MyApplication.getAppContext(), key,String.class, defVlue);
    }



    public static <T> void putValueToPrefs( Context context, String key, T value) {
        PrefsUtil.putValue(context,PREF_NAME,key,value);
    }

    /**
     * clazz is a raw Class and is passed straight to PrefsUtil.getPrefValue with the file name, so
     * every getter reads the same file the put methods write.
     */
    public static <T> T  getValueFromPrefs( Context context, String key, Class clazz, T defVlue) {
        return PrefsUtil.getPrefValue(context,PREF_NAME,key,clazz,defVlue);
    }
}
