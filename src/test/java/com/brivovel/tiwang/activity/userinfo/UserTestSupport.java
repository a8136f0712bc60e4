package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * For the user-area tests: starts the backend stand-in, registers the test user, and waits for
 * the screens' results (answers arrive on the main looper, as on a device).
 */
public final class UserTestSupport {

    private UserTestSupport() {
    }

    /** Starts the backend and points every request of the app at it. */
    public static void startBackend() throws Exception {
        // an installed build carries its store channel; with none the app holds back the
        // store-city features (comments, sharing ...)
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "other");
        int port = BackendServer.start(0);
        UrlConfig.localServer = "http://127.0.0.1:" + port;
    }

    public static void stopBackend() {
        UrlConfig.localServer = null;
        BackendServer.stop();
    }

    /** Registers this device's user through the app (UserInfoHelper) and returns it. */
    public static UserInfo registerUser() throws Exception {
        final Boolean[] result = new Boolean[1];
        UserInfoHelper.registerNewUser((isSucceed, errorCode) -> result[0] = isSucceed);
        waitFor(() -> result[0] != null);
        assertTrue(result[0]);
        return UserInfoHelper.getUserInfo();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
