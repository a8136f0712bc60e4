/*
 * Turns the app's asynchronous pieces into plain test steps, for the community tests and for other
 * tests that reuse it. waitFor underlies the rest: it advances the Robolectric main looper in
 * small steps until a condition holds or 20 seconds of wall-clock time pass. call wraps a
 * ServerUtil request and returns its data, registerUser waits for both registration answers, and
 * fromDetail returns a screen only after the detail has loaded. Calls must come in order:
 * startBackend, then registerUser, then communityWithMember, with stopBackend in teardown.
 */
package com.brivovel.tiwang.community.activity;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brivovel.tiwang.cmudb.CmuChatDao;
import com.brivovel.tiwang.cmudb.CmuUnReadDao;
import com.brivovel.tiwang.cmudb.LocalUnReadProxy;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.update.callback.ResponseCallback;

import backend.BackendServer;
import backend.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * For the community tests: starts the backend stand-in (answers delivered on the main thread as on
 * a device), registers this device's user, lets another user act on the backend as the app would,
 * and runs the main looper until a screen shows its result.
 */
public final class CmuTestSupport {

    /** The id the backend gives the first community. */
    public static final String ID = "10001";

    private CmuTestSupport() {
    }

    public static void startBackend() throws Exception {
        // Caches are cleared before the new backend starts, so nothing from an earlier test's
        // database is read against it.
        clearCommunityCaches();
        // Port 0 lets the backend pick a free port; the port it returns goes into the address the
        // app's requests use.
        UrlConfig.localServer = "http://127.0.0.1:" + BackendServer.start(0);
    }

    public static void stopBackend() {
        // Cleared first, so no request can reach the stopped backend at a stale address.
        UrlConfig.localServer = null;
        BackendServer.stop();
    }

    /**
     * The group chat cache and the unread numbers are singletons: one an earlier test of this
     * sandbox made holds that test's database, whose chats (same community ids) and numbers would
     * show in this test.
     */
    public static void clearCommunityCaches() throws Exception {
        UserTestSupport.resetSingleton(CmuChatDao.class, "instance");
        UserTestSupport.resetSingleton(LocalUnReadProxy.class, "instance");
        UserTestSupport.resetSingleton(CmuUnReadDao.class, "instance");
    }

    /** Registers a new user for this device through the app, at the given level and bound to WeChat on both sides. */
    public static UserInfo registerUser(int level) throws Exception {
        // the user (and its store) cached by an earlier test of this sandbox belongs to an earlier backend
        UserTestSupport.resetSingleton(UserInfoHelper.class, "cachedUserInfo");
        UserTestSupport.resetSingleton(UserInfoHelper.class, "localStore");
        // The arrays let the callback write its results; result stays null until the callback
        // fires, which is what the wait below checks.
        final Boolean[] result = new Boolean[1];
        final UserInfo[] registered = new UserInfo[1];
        UserInfoHelper.registerNewUser((isSucceed, errorCode) -> {
            result[0] = isSucceed;
            registered[0] = UserInfoHelper.getUserInfo();
        });
        waitFor(() -> result[0] != null);
        assertTrue(result[0]);
        // the registration asks the backend for the user once more and its answer replaces the
        // cached user: wait for it, or it would undo what is set below
        waitFor(() -> UserInfoHelper.getUserInfo() != registered[0]);
        // Read after that refresh, so the changes below land on the object the app now holds.
        UserInfo me = UserInfoHelper.getUserInfo();
        User u = BackendServer.store().user(me.getUuid());
        // The level is set on both sides: experience on the backend so its checks agree, and the
        // level field on the local copy the screens read.
        u.applyExp(User.levelExp(level));
        me.setLevel(level);
        // bound to WeChat, as posting and chatting ask
        u.weiXinOpenID = "wx-" + me.getUuid();
        me.setWeiXinOpenID(u.weiXinOpenID);
        return me;
    }

    /** This device's user creates the community ID (paying its gold) and another user joins it. */
    static User communityWithMember(UserInfo me, String member) throws Exception {
        // Gold is set on both sides; creating a community costs 200, as CommunityListActivityTest
        // shows when 500 drops to 300.
        BackendServer.store().user(me.getUuid()).gold = 500;
        me.setGold(500);
        // Created with status 1 and an empty password, which is why the join below passes an empty
        // password.
        CmuTestSupport.<Boolean>call(cb -> ServerUtil.createCommunity("数学角", "一起做题", "", 1, cb));
        User other = otherUser(member);
        // The join is posted to the backend as the other user, because the app only acts as this
        // device's user.
        CircleTestSupport.postAs("tw/community/operate/join", "userId", other.uuid, "communityId", ID, "password", "");
        return other;
    }

    /** The community's detail, opened as the community list opens it, once it has loaded. */
    static CmuDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmuDetailActivity.class)
                .putExtra(CmuDetailActivity.COMMUNITY_ID_KEY, ID);
        CmuDetailActivity detail = Robolectric.buildActivity(CmuDetailActivity.class, intent).setup().get();
        // Returned only once the detail holds its community, so clicks on its views act on loaded
        // data.
        waitFor(() -> detail.communityInfo != null);
        return detail;
    }

    /** Clicks a view of the loaded detail and returns the screen it starts, built from its intent. */
    static <T extends android.app.Activity> T fromDetail(int viewId, Class<T> screen) throws Exception {
        CmuDetailActivity detail = openDetail();
        detail.findViewById(viewId).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // started for a result: that list holds it too
        shadowOf(detail).getNextStartedActivityForResult();
        // Fails with the class names if the click opened a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Another user, as the backend knows him. */
    public static User otherUser(String name) {
        User u = BackendServer.store().addUser("device-" + name);
        u.name = name;
        // Level 20 and 1000 gold cover the actions other tests have this user perform.
        u.applyExp(User.levelExp(20));
        u.gold = 1000;
        return u;
    }

    /** Makes one call of the app's ServerUtil and returns its result (fails on onFailed). */
    public static <T> T call(Consumer<ResponseCallback<T>> request) throws Exception {
        // The answer is an array: one element on success (the data, which may be null), or two on
        // failure (null and the error text), so a null result is still told apart from no answer.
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
        // On failure, the error text becomes the assertion message; on success, the message is
        // empty and unused.
        assertTrue(answer.get().length == 1 ? "" : (String) answer.get()[1], answer.get().length == 1);
        @SuppressWarnings("unchecked")
        T data = (T) answer.get()[0];
        return data;
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock, not the looper's simulated clock, so a condition that
        // never holds still ends the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // the clock moves on as the test waits, so delayed screen updates (list refreshes) run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The latest toast is added to the failure message to show what the screen last
            // reported.
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            // The real sleep gives backend threads time to answer before the looper runs again.
            Thread.sleep(20);
        }
    }
}
