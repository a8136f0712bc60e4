/*
 * Shared setup for the chat tests. startBackend clears static DAO and MIMC state, starts
 * BackendServer on a free port and points UrlConfig.localServer at it; stopBackend reverses the
 * last two steps. registerUser and addUser create the app's user and a peer, each with experience
 * matching a level. peer logs that peer in over MIMC, fetching its token from the backend the same
 * way the app does, and collects what arrives into a list owned by the caller.
 */
package com.brivovel.tiwang.mimc;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.community.activity.CmuTestSupport;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

import com.brivovel.tiwang.chat.intimate.IntimateDao;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.relation.msgcache.RelationMsgDao;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import org.json.JSONObject;

import java.util.List;

import backend.BackendServer;
import backend.User;

/**
 * For the chat tests: the backend stand-in with the app pointed at it, the app's own user, and a
 * second user ("peer") who chats through his own MIMC connection.
 */
public final class ChatTestSupport {

    /**
     * Only static helpers, so instances are never made.
     */
    private ChatTestSupport() {
    }

    public static void startBackend() throws Exception {
        // Robolectric closes every database after a test, so the DAO singletons the app keeps
        // would hand a later test a closed one
        UserTestSupport.resetSingleton(ChatDao.class, "INSTANCE");
        UserTestSupport.resetSingleton(IntimateDao.class, "sInstance");
        UserTestSupport.resetSingleton(RelationMsgDao.class, "instance");
        UserTestSupport.resetSingleton(BlackUserDao.class, "instance");
        UserTestSupport.resetSingleton(RemarkUserDao.class, "instance");
        // and the MIMC user of an earlier test holds that backend's token
        UserTestSupport.resetSingleton(MimcSendHandleUtil.class, "user");
        MimcSendHandleUtil.tokenFetching = false;
        // Clearing the fetch flag and cached token forces a fresh token request to this backend.
        MimcSendHandleUtil.cachedToken = "";
        // the server's app config switches the MIMC chat (isUseMiChat4); an earlier test's start
        // answer, which leaves it out, switched it off for the rest of the run
        MimcSendHandleUtil.enabled = true;
        // Port 0 asks the system for a free port. The returned value completes the base URL that
        // the app's requests use.
        UrlConfig.localServer = "http://127.0.0.1:" + BackendServer.start(0);
    }

    public static void stopBackend() {
        // Cleared before the server stops, so the app's URL no longer points at a stopped server.
        UrlConfig.localServer = null;
        BackendServer.stop();
    }

    /** Registers a new user for the app through the app (a fresh one for each backend), at the given level. */
    public static UserInfo registerUser(int level) throws Exception {
        UserInfo me = UserTestSupport.registerUser();
        // The backend user is raised to the level first; the local copy is then given the same
        // level and saved, so the app and server agree.
        BackendServer.store().user(me.getUuid()).applyExp(User.levelExp(level));
        me.setLevel(level);
        UserInfoHelper.saveUserInfo(me, false);
        return me;
    }

    /** A second user, made on the backend. */
    public static User addUser(String name, int level) {
        // The backend id is "peer-" plus the name; the display name is set separately.
        User u = BackendServer.store().addUser("peer-" + name);
        u.name = name;
        u.applyExp(User.levelExp(level));
        return u;
    }

    /** The peer's MIMC connection, logged in; what he receives goes into inbox. */
    public static MIMCUser peer(User u, List<MIMCMessage> inbox) throws Exception {
        // The peer's MIMC account is its backend uuid.
        MIMCUser peer = MIMCUser.newInstance(0L, u.uuid, "", "");
        // MIMC calls this fetcher when it needs a token during login.
        peer.registerTokenFetcher(() -> fetchToken(u.uuid));
        peer.registerMessageHandler(new MIMCMessageHandler() {
            @Override
            public boolean handleMessage(List<MIMCMessage> messages) {
                // The handler runs on a MIMC thread while the test reads the list, so additions
                // lock on the list.
                synchronized (inbox) {
                    inbox.addAll(messages);
                }
                return true;
            }

            @Override
            public void handleServerAck(MIMCServerAck serverAck) {
            }

            @Override
            public void handleSendMessageTimeout(MIMCMessage message) {
            }
        });
        peer.login();
        // Login returns before the connection is up, so the method polls until the status is
        // ONLINE.
        CmuTestSupport.waitFor(() -> peer.getOnlineStatus() == MIMCConstant.OnlineStatus.ONLINE);
        return peer;
    }

    /** The peer's token, asked for as the app asks (common/mi/user/token). */
    private static String fetchToken(String uuid) throws Exception {
        JSONObject p = new JSONObject();
        p.put("appKey", AppInitializer.channel);
        p.put("userId", uuid);
        // The JSON parameters are AES-encrypted with the key that AesKeyProvider derives from
        // AppInitializer.avatarUrl.
        String cipher = AesUtil.encrypt(p.toString(), AesKeyProvider.getKey(AppInitializer.avatarUrl));
        String body = CircleTestSupport.postAs("common/mi/user/token", "parameters", cipher);
        // The "result" object is passed back to MIMC as a JSON string.
        return new JSONObject(body).getJSONObject("result").toString();
    }

    /** Logs the app's user in to MIMC and waits until it is online. */
    public static void loginApp() throws Exception {
        // relogin does not wait, so the status is polled until ONLINE.
        MimcSendHandleUtil.relogin();
        CmuTestSupport.waitFor(() -> MimcSendHandleUtil.getUser().getOnlineStatus() == MIMCConstant.OnlineStatus.ONLINE);
    }
}
