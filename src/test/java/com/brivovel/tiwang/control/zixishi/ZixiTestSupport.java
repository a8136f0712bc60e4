package com.brivovel.tiwang.control.zixishi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovel.tiwang.control.zixishi.model.ZXSeatOperat;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zixi.ZiXiUtil;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.update.callback.ResponseCallback;

import backend.BackendServer;

/**
 * For the study-room tests: the backend stand-in, this device's user registered
 * with no seat, a seat taken through the app, and waiting on the main looper.
 */
public final class ZixiTestSupport {

    public static int port;

    private ZixiTestSupport() {
    }

    public static void start() throws Exception {
        port = BackendServer.start(0);
        UrlConfig.localServer = "http://127.0.0.1:" + port;
        // each test has a fresh backend: forget the user an earlier test registered in this JVM
        for (String name : new String[]{"cachedUserInfo", "localStore"}) {
            Field f = UserInfoHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        com.brivovel.tiwang.activity.userinfo.UserTestSupport.registerUser();
        ZiXiUtil.clearMySeat();
    }

    public static void stop() {
        // the app keeps my seat in a static: a seat taken here would block chats in later tests
        ZiXiUtil.clearMySeat();
        UrlConfig.localServer = null;
        BackendServer.stop();
    }

    /** Takes a seat through the app's own call and keeps it as the app does after joining. */
    public static void join(int seatId, String buildingType, int roomNum, int minutes, int focusType) throws Exception {
        final ZXSeatOperat[] joined = new ZXSeatOperat[1];
        ServerUtil.zxJoinRoom(seatId, buildingType, roomNum, minutes * 60, focusType, "", new ResponseCallback<ZXSeatOperat>() {
            @Override
            public void onSuccess(ZXSeatOperat data) {
                joined[0] = data;
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> joined[0] != null);
        ZiXiUtil.saveMySeat(joined[0].getSeatInfo());
    }

    /** A form POST to the backend as another client sends it; returns the answer's text. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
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

    /** All texts of the visible views of a dialog, one after another. */
    public static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
