/*
 * Helpers shared by the study-room tests. start brings up a BackendServer on a free port, points
 * the app at it, forgets cached user data and any saved seat, and registers a new user. stop
 * clears the seat and the server URL and shuts the server down. join takes a seat through the
 * app's server call and saves it as the app's current seat. Tests call start in setUp and stop in
 * tearDown, with join in between.
 */
package com.brivovel.tiwang.control.zixishi;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.control.zixishi.model.ZXSeatOperat;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zixi.ZiXiUtil;

import app.update.callback.ResponseCallback;

import backend.BackendServer;

/**
 * For the study-room tests: the backend stand-in, this device's user registered
 * with no seat, and a seat taken through the app.
 */
public final class ZixiTestSupport {

    private ZixiTestSupport() {
    }

    public static void start() throws Exception {
        // Port 0 lets the server pick a free port; the port it returns builds the URL the app
        // uses.
        UrlConfig.localServer = "http://127.0.0.1:" + BackendServer.start(0);
        // each test has a fresh backend: forget the user an earlier test registered in this JVM
        UserTestSupport.resetSingleton(UserInfoHelper.class, "cachedUserInfo");
        UserTestSupport.resetSingleton(UserInfoHelper.class, "localStore");
        UserTestSupport.registerUser();
        ZiXiUtil.clearMySeat();
    }

    public static void stop() {
        // the app keeps my seat in a static: a seat taken here would block chats in later tests
        ZiXiUtil.clearMySeat();
        // Clearing the URL keeps later code from reaching the server that is about to stop.
        UrlConfig.localServer = null;
        BackendServer.stop();
    }

    /** Takes a seat through the app's own call and keeps it as the app does after joining. */
    public static void join(int seatId, String buildingType, int roomNum, int minutes, int focusType) throws Exception {
        // A one-element array lets the anonymous callback hand its result out; waitFor polls until
        // it is set.
        final ZXSeatOperat[] joined = new ZXSeatOperat[1];
        // The duration is passed in seconds, so 30 minutes becomes 1800.
        ServerUtil.zxJoinRoom(seatId, buildingType, roomNum, minutes * 60, focusType, "", new ResponseCallback<ZXSeatOperat>() {
            @Override
            public void onSuccess(ZXSeatOperat data) {
                joined[0] = data;
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // A failed join throws from the callback instead of quietly leaving joined[0]
                // empty.
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        });
        UserTestSupport.waitFor(() -> joined[0] != null);
        // The returned seat is saved the way the app saves it after joining, so screens built
        // afterwards see the user as seated.
        ZiXiUtil.saveMySeat(joined[0].getSeatInfo());
    }
}
