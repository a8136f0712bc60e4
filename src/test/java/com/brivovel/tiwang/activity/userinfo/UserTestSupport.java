/*
 * Helpers shared by the user-area Robolectric tests, called in a fixed order: startBackend, then
 * registerUser or changeOnServer, then stopBackend after the test. startBackend writes a channel
 * into the installed package's meta-data and points UrlConfig.localServer at a freshly started
 * BackendServer. stopBackend clears both and resets ChannelManager's cached channel by reflection,
 * so nothing carries into the next test class. The app answers its callbacks on the main looper,
 * so every wait goes through waitFor, which idles that looper and polls a condition; registerUser
 * and changeOnServer are built on it.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import app.prefs.ChannelManager;
import app.update.callback.ResponseCallback;
import backend.BackendServer;
import backend.User;

/**
 * For the user-area tests: starts the backend stand-in, registers the test user, and waits for
 * the screens' results (answers arrive on the main looper, as on a device).
 */
public final class UserTestSupport {

    /**
     * No instances: every member is static.
     */
    private UserTestSupport() {
    }

    /** Starts the backend and points every request of the app at it. */
    public static void startBackend() throws Exception {
        // an installed build carries its store channel; with none the app holds back the
        // store-city features (comments, sharing ...)
        Context app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo hands back the package info Robolectric serves to the app
        // itself, so editing its metaData in place changes what the app reads later; a missing
        // bundle is created first so putString has something to write into.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "other");
        // The port BackendServer.start returns, not the 0 passed in, builds the base URL, so no
        // fixed port is written anywhere.
        int port = BackendServer.start(0);
        UrlConfig.localServer = "http://127.0.0.1:" + port;
    }

    public static void stopBackend() {
        // The URL is cleared as well as the server stopped, so a later request cannot reach a
        // closed port through a stale address.
        UrlConfig.localServer = null;
        BackendServer.stop();
        // the app keeps the channel it read (set in startBackend) for the whole run: forget it
        try {
            resetSingleton(ChannelManager.class, "channel");
        } catch (Exception e) {
            // resetSingleton throws checked exceptions; wrapping them keeps stopBackend free of a
            // throws clause for @After methods.
            throw new IllegalStateException(e);
        }
    }

    /** Registers this device's user through the app (UserInfoHelper) and returns it. */
    public static UserInfo registerUser() throws Exception {
        // One-element arrays let the callback lambda hand values back; result stays null until the
        // callback runs, and that null, not false, is what the first wait watches.
        final Boolean[] result = new Boolean[1];
        final Object[] registered = new Object[1];
        UserInfoHelper.registerNewUser((isSucceed, errorCode) -> {
            result[0] = isSucceed;
            registered[0] = UserInfoHelper.getUserInfo();
        });
        waitFor(() -> result[0] != null);
        // A failed registration fails the test here instead of returning a user.
        assertTrue(result[0]);
        // the registration asks the backend for the user once more and its answer replaces the
        // cached user: wait for it, or it would undo what a test sets next
        waitFor(() -> UserInfoHelper.getUserInfo() != registered[0]);
        return UserInfoHelper.getUserInfo();
    }

    /**
     * Changes the app's user on the backend (admin, id code, binding ...) and waits until the
     * app's copy, fetched again as the app fetches it, has the change.
     */
    public static void changeOnServer(Consumer<User> change, Callable<Boolean> applied) throws Exception {
        // The change is made on the backend's stored record for the app's current uuid2, directly
        // and not through a request.
        change.accept(BackendServer.store().user(UserInfoHelper.getUuid2()));
        // a refresh the app sent before the change may still be on its way: fetch twice in turn
        for (int i = 0; i < 2; i++) {
            // A new array on each pass, so the second wait cannot be ended by the first pass's
            // answer.
            final boolean[] answered = new boolean[1];
            ServerUtil.getUserByUserId(new ResponseCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    answered[0] = true;
                }

                @Override
                public void onFailed(String code, String msg) {
                    // A failure also counts as answered, so the loop never hangs on an error;
                    // whether the change arrived is decided only by applied.
                    answered[0] = true;
                }
            });
            waitFor(() -> answered[0]);
        }
        // After two fetches the caller's check should already hold, but it is still polled under
        // waitFor's time limit.
        waitFor(applied);
    }

    /** Installs an app (QQ, WeChat, a store ...) on the test phone under that package name. */
    public static void installApp(String packageName) {
        // Only the package name is set, on both the PackageInfo and its ApplicationInfo, which is
        // all the shadow package manager is given for that app.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Drops a singleton an earlier test left (a DAO holding a database Robolectric has closed). */
    public static void resetSingleton(Class<?> type, String field) throws Exception {
        // getDeclaredField sees only fields declared on type itself, not inherited ones, and
        // set(null, null) works only for a static field; an instance field makes it throw.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 20000 ms ahead. Each pass idles the main looper, checks the condition,
        // then sleeps 20 ms so replies from other threads can post back, which gives about 1000
        // passes before the test fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The check comes before the deadline test, so a condition that first holds on the
            // last pass still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
