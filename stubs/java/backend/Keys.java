// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

import app.common.lib.util.crypto.AesKeyProvider;

/**
 * The AES keys of the traffic, derived with the app's AesKeyProvider from the app's own seeds
 * (AppInitializer.avatarUrl for the common key, AppInitializer.userToken for the user key), read
 * at each request so both sides always hold the same key.
 */
public final class Keys {

    private static final String APP_INITIALIZER = "com.brivovel.tiwang.service.config.AppInitializer";

    private Keys() {
    }

    /** The "common" key: start, feedback, tasks and the other common/ calls. */
    public static String common() {
        return AesKeyProvider.getKey(seed("avatarUrl"));
    }

    /** The common seed through buildKey (appInfo, permission, mi token, userAward). */
    public static String commonBuilt() {
        return AesKeyProvider.buildKey(seed("avatarUrl"));
    }

    /** The "user" key: every encrypted tw/, ztcg/ and shizi/ answer and the user parameters. */
    public static String user() {
        return AesKeyProvider.getKey(seed("userToken"));
    }

    /**
     * A seed field of the app's AppInitializer. Read by name because that class needs the Android
     * classes (and the rest of the app) to load; where it cannot load (the backend run on its
     * own, or a build that leaves it out) the value is the one it declares, blank.
     */
    private static String seed(String field) {
        try {
            Object v = Class.forName(APP_INITIALIZER).getField(field).get(null);
            return v == null ? "" : (String) v;
        } catch (ReflectiveOperationException | LinkageError e) {
            return "";
        }
    }
}
