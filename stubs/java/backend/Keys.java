// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

import app.common.lib.util.crypto.AesKeyProvider;
import com.brivovel.tiwang.service.config.AppInitializer;

/**
 * The AES keys of the traffic, derived with the app's AesKeyProvider from the app's own seeds
 * (AppInitializer.avatarUrl for the common key, AppInitializer.userToken for the user key), read
 * at each request so both sides always hold the same key.
 */
public final class Keys {

    private Keys() {
    }

    /** The "common" key: start, feedback, tasks and the other common/ calls. */
    public static String common() {
        return AesKeyProvider.getKey(AppInitializer.avatarUrl);
    }

    /** The "user" key: every encrypted tw/, ztcg/ and shizi/ answer and the user parameters. */
    public static String user() {
        return AesKeyProvider.getKey(AppInitializer.userToken);
    }
}
