package com.brivovel.tiwang.community.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.update.callback.ResponseCallback;

import backend.BackendServer;
import backend.User;

/**
 * For the community tests: starts the backend stand-in (answers delivered on the main thread as on
 * a device), registers this device's user, lets another user act on the backend as the app would,
 * and runs the main looper until a screen shows its result. Tests that use it carry
 * @Config(instrumentedPackages = "retrofit2").
 */
final class CmuTestSupport {

    static int port;

    private CmuTestSupport() {
    }

    static void startBackend() throws Exception {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
        port = BackendServer.start(0);
        UrlConfig.localServer = "http://127.0.0.1:" + port;
    }

    static void stopBackend() {
        UrlConfig.localServer = null;
        BackendServer.stop();
    }

    /** Registers this device's user through the app, at the given level and bound to WeChat on both sides. */
    static UserInfo registerUser(int level) throws Exception {
        // the user (and its store) cached by an earlier test of this sandbox belongs to an earlier backend
        java.lang.reflect.Field cached = UserInfoHelper.class.getDeclaredField("cachedUserInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        java.lang.reflect.Field store = UserInfoHelper.class.getDeclaredField("localStore");
        store.setAccessible(true);
        store.set(null, null);
        final Boolean[] result = new Boolean[1];
        UserInfoHelper.ensureRegistered((isSucceed, errorCode) -> result[0] = isSucceed);
        waitFor(() -> result[0] != null);
        assertTrue(result[0]);
        UserInfo me = UserInfoHelper.getUserInfo();
        User u = BackendServer.store().user(me.getUuid());
        u.applyExp(User.levelExp(level));
        me.setLevel(level);
        // bound to WeChat, as posting and chatting ask
        u.weiXinOpenID = "wx-" + me.getUuid();
        me.setWeiXinOpenID(u.weiXinOpenID);
        return me;
    }

    /** Another user, as the backend knows him. */
    static User otherUser(String name) {
        User u = BackendServer.store().addUser("device-" + name);
        u.name = name;
        u.applyExp(User.levelExp(20));
        u.gold = 1000;
        return u;
    }

    /** A form POST to the backend, as the app sends one; returns the answer's text. */
    static String post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Makes one call of the app's ServerUtil and returns its result (fails on onFailed). */
    static <T> T call(Consumer<ResponseCallback<T>> request) throws Exception {
        final AtomicReference<Object[]> answer = new AtomicReference<>();
        request.accept(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.set(new Object[]{data});
            }

            @Override
            public void onFailed(String code, String msg) {
                answer.set(new Object[]{null, code + " " + msg});
            }
        });
        waitFor(() -> answer.get() != null);
        assertTrue(answer.get().length == 1 ? "" : (String) answer.get()[1], answer.get().length == 1);
        @SuppressWarnings("unchecked")
        T data = (T) answer.get()[0];
        return data;
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // the clock moves on as the test waits, so delayed screen updates (list refreshes) run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
