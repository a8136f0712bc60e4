/*
 * Thin typed wrapper over SharedPreferences. putValue picks the editor method from the value's
 * runtime type; getPrefValue picks the getter from the requested class, which must equal the
 * default's runtime class. The convenience getters and putDefault use the mutable fileName, while
 * callers such as DoNumUtil pass their own file name. Both core methods fall back to
 * AppInitializer.appContext when given a null context.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import app.AppInitializer;

public class PrefsUtil {
    /**
     * Default prefs file for the convenience methods; reassigning it redirects all of them.
     */
    public static String fileName = "share_file";
    /**
     * Key names for settings kept in the default file.
     */
    public static final String bgMusicKey = "isbgmusic";
    public static final String tipMusicKey = "key_is_tipmusic";
    public static final String coinPayTipKey = "key_istishi_coinpay";
    public static final String textStyleKey = "textstyle";
    public static final String newUserTimeKey = "key_newuser_time";
    public static final String ensureAnswerAdKey = "key_ensure_answer_ad";
    public static final String nightModeKey = "key_isnight";
    public static final String deviceIdKey = "key_deviceid";

    /**
     * 保存数据，根据值的类型选择写入方法
     *
     * @param fileName 文件名
     */
    public static <T> boolean putValue(Context context, String fileName, String key, T value) {
        // With no context from either source, nothing is written and false is returned.
        if (context == null) {
            context = AppInitializer.appContext;
            if(context ==null)
                return false;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Types not listed here, and null, write nothing, but the commit still runs. A Set is
        // written only when it is empty or its first element is a String.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            if (((Set) value).isEmpty() || ((Set) value).iterator().next() instanceof String)
                editor.putStringSet(key, (Set) value);
        }
        // commit writes synchronously and reports success; when it fails, apply queues the same
        // edits, but the return value still reports the failed commit.
        boolean commit = editor.commit();
        if (!commit) {
            editor.apply();
        }
        return commit;
    }

    /**
     * A value comes back only for an Integer default; any other default type yields null, as
     * getPrefValue explains.
     */
    public static <T> T getInt(Context context, String key, T defaultValue) {
        return getPrefValue(context, fileName, key, Integer.class, defaultValue);
    }

    /**
     * Returns null unless defaultValue is a Long: getLong(ctx, key, 0) passes an Integer, so the
     * class check fails; 0L works.
     */
    public static <T> T getLong(Context context, String key, T defaultValue) {
        return getPrefValue(context, fileName, key, Long.class, defaultValue);
    }

    public static <T> T getString(Context context, String key, T defaultValue) {
        return getPrefValue(context, fileName, key, String.class, defaultValue);
    }

    public static <T> void putDefault(Context context, String key, T value) {
        putValue(context, fileName, key, value);
    }

    /**
     * type must be the default's exact runtime class.
     */
    public static <T> T getValueOfType(Context context, String key, Class type, T defaultValue) {
        return getPrefValue(context, fileName, key, type, defaultValue);
    }

    public static <T> T getBoolean(Context context, String key, T defaultValue) {
        return getPrefValue(context, fileName, key, Boolean.class, defaultValue);
    }

    /**
     * 得到保存数据的方法，根据请求的数据类型调用相对应的方法获取值
     *
     * @param context         上下文
     * @param fileName        文件名
     * @param key             key
     * @param requestedType   请求的数据类型
     * @param defaultTypedVal 默认值
     * @param <T>             T
     * @return 从sp中获取到字段 可能为null
     */
    public static <T> T getPrefValue(Context context, String fileName, String key, Class requestedType, T defaultTypedVal) {
        if (context == null) {
            context = AppInitializer.appContext;
            if(context ==null)
                return defaultTypedVal;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);

        // defaultTypedVal must be non-null, since its runtime class is compared with
        // requestedType; a mismatch, such as Integer.class with a Long default, returns null
        // without reading.
        if (requestedType != defaultTypedVal.getClass()) {
            return null;
        } else if (requestedType == Boolean.class) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultTypedVal));
        } else if (requestedType == Integer.class) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultTypedVal));
        } else if (requestedType == Long.class) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultTypedVal));
        } else if (requestedType == Float.class) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultTypedVal));
        } else if (requestedType == String.class) {
            return (T) sp.getString(key, (String) defaultTypedVal);
        } else if (implementsType(requestedType.getInterfaces(), Set.class)) {
            // Reached only when the class itself declares Set among its interfaces; HashSet does,
            // so a HashSet default with HashSet.class works.
            return (T) sp.getStringSet(key, (Set<String>) defaultTypedVal);
        }

        // Reached for other classes, e.g. Double, which putValue never writes either.
        return null;

    }

    /**
     * Checks only the interfaces the class declares itself, not those from superclasses or
     * superinterfaces; TreeSet lists NavigableSet rather than Set, so it gives false.
     */
    private static boolean implementsType(Class[] interfaceArr, Class<Set> setClass) {
        for (Class temp : interfaceArr) {
            if (setClass == temp) {
                return true;
            }

        }
        return false;
    }
}
