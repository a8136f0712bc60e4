package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * For the user-area tests: starts the backend stand-in, makes the app's answers arrive on the main
 * thread as on a device, registers the test user, and waits for the screens' results.
 * Tests that use it carry @Config(instrumentedPackages = "retrofit2"), which gives them a sandbox
 * of their own, so the Retrofit platform chosen here does not reach other tests.
 */
public final class UserTestSupport {

    private UserTestSupport() {
    }

    /** Starts the backend and points every request of the app at it. */
    public static void startBackend() throws Exception {
        // Retrofit picks its platform once, from the VM name: on Android's VM it delivers answers
        // on the main thread, as on a device
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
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
