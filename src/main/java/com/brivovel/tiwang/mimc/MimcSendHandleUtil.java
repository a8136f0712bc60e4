/*
 * Keeps one process-wide MIMC user and sends and receives chat payloads through it. getUser and
 * login build that user on demand from the signed-in account and wire in shared token-fetcher,
 * online-status and message-handler instances. relogin drops the user so the next build uses the
 * current account. Outgoing text, image, recall and online-check messages are wrapped as JSON
 * together with the sender's profile. Voice messages are framed as a length, then the audio, then
 * the JSON bytes. Incoming batches reach handleMessages, which passes chat types on to
 * MessageSyncHandler and sends each notification type to its own handler.
 */
package com.brivovel.tiwang.mimc;

import android.content.Context;
import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;
import app.common.base.utils.report.CrashReporter;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.util.CommunityInvite;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.MimcPayloadUser;
import com.brivovel.tiwang.control.singlechat.model.local.SCRecordItemContent;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.relation.msgcache.RelationMsgDao;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util2.CommonUtil;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.logger.MIMCLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MimcSendHandleUtil {
    public static final String TAG = MimcSendHandleUtil.class.getSimpleName();
    public static boolean enabled = true;
    public static final String chatMsgAction = "com.brivovel.tiwang.MimcChatMSG";
    public static final String intentKeyMsgUserIds = "intentkey_msg_userids";
    public static final String backdelChatPacketIdsKey = "intkey_backdel_chat_packetids";

    //MIMC 应用 id
    public static long appId = 0L;
    /**
     * Read by initLogger. While false, getUser leaves MIMC's logger as it is.
     */
    private static boolean loggerEnabled;
    /**
     * The single shared user. It is null until built from a signed-in account, and relogin sets it
     * back to null.
     */
    private static MIMCUser user;
    /**
     * Holds whatever the last user.login() call returned. It is cleared only when a logout reports
     * success.
     */
    private static boolean logined;

    /**
     * Rebuilds the user when there is none or its app account is empty. Returns null while no
     * signed-in account with a uuid exists, so callers must check for null.
     */
    public static MIMCUser getUser() {
        initLogger();
        if (user == null || TextUtils.isEmpty(user.getAppAccount())) {
            user = createUser();
        }
        return user;
    }

    /**
     * Returns the user's current token, which may be empty. When it is empty and no fetch is in
     * flight, this starts requestMiToken, so repeated calls before the reply do not stack
     * requests. Returns an empty string when there is no user.
     */
    public static String getToken() {
        MIMCUser mimcUser = getUser();
        if (mimcUser == null) {
            return "";
        }
        String mimcToken = mimcUser.getToken();
        if (TextUtils.isEmpty(mimcToken)) {
            if (!tokenFetching) {
                requestMiToken();
            }
        }
        return mimcToken;
    }

    public static boolean isLogined() {
        return logined;
    }

    /**
     * Builds the user directly rather than through getUser, so the logger hook is not installed on
     * this path. logined takes whatever login() returns.
     */
    public static void login() {
        if (user == null) {
            user = createUser();
        }
        if (user != null) {
            logined = user.login();
            LogUtil.error(TAG + "  mimcLogin  isLogined=" + logined);
            LogUtil.error(TAG + "  mimcLogin  hasToken=" + !TextUtils.isEmpty(user.getToken()));
        }
    }

    public static void logout() {
        // This goes through getUser, which can build a user only so that it can be logged out.
        if (getUser() != null) {
            boolean isSuccess = getUser().logout();
            if (isSuccess) {
                logined = false;
            }
            LogUtil.debug(TAG + "  mimcLoginOut  logout=" + isSuccess);
        }
    }

    /**
     * Clearing user between the two calls makes login build a fresh user from the account info
     * current at that moment.
     */
    public static void relogin() {
        logout();
        user = null;
        login();
    }

    /**
     * Returns null when there is no user info or its uuid is empty. Otherwise it makes sure the
     * logCachePath and tokenCachePath directories exist under the app files dir. It then creates
     * the MIMC user for getUuid2 and registers the shared token fetcher, status listener and
     * message handler on it.
     */
    private static MIMCUser createUser() {
        if (UserInfoHelper.getUserInfo() == null || TextUtils.isEmpty(UserInfoHelper.getUserInfo().getUuid())) {
            return null;
        }
        Context applicationContext = MyApplication.getAppContext();
        String logPath = applicationContext.getFilesDir().getAbsolutePath() + "/logCachePath";
        String cachePath = applicationContext.getFilesDir().getAbsolutePath() + "/tokenCachePath";
        File logFile = new File(logPath);
        if (!logFile.exists() || !logFile.isDirectory()) {
            logFile.mkdirs();
        }
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists() || !cacheFile.isDirectory()) {
            cacheFile.mkdirs();
        }
        MIMCUser user = MIMCUser.newInstance(0L, UserInfoHelper.getUuid2(), CommonUtil.getBasePath(applicationContext), CommonUtil.getBasePath(applicationContext));
        LogUtil.debug(TAG + " register getAppAccount=" + user.getAppAccount() + "—  ourUuid=" + UserInfoHelper.getUuid2() + "—");
        user.registerTokenFetcher(tokenFetcher);
        user.registerOnlineStatusListener(onlineStatusListener);
        user.registerMessageHandler(messageHandler);
        return user;
    }

    /**
     * Time of the last failure toast shown by sendRecordMessage. It limits that toast to one per
     * 10 seconds.
     */
    public static long lastRetryTime;
    private static MIMCOnlineStatusListener onlineStatusListener = new OnlineStatusListenerImpl();
    static String cachedToken = "";
    /**
     * Set by requestMiToken. While it is true, getToken starts no new request.
     */
    static boolean tokenFetching = false;

    /**
     * Every user built by createUser gets these same instances, so a rebuilt user keeps the same
     * callbacks.
     */
    private static MIMCTokenFetcher tokenFetcher = new MimcTokenFetcherImpl();
    private static MIMCMessageHandler messageHandler = new MimcMessageHandlerImpl();


    /**
     * Sets the in-flight flag before calling the server, so a getToken call made while the request
     * is pending sees it.
     */
    static void requestMiToken() {
        tokenFetching = true;
        ServerUtil.getMiToken(new TokenResultCallback());
    }

    /**
     * Installs the adapter only when loggerEnabled is true. Otherwise it returns at once.
     */
    private static void initLogger() {
        if (!loggerEnabled) {
            return;
        }
        MIMCLog.setLogger(new MimcLoggerAdapter());
    }

    /**
     * Sorts a batch by business type. Image, text, backdelete and type_sc_record messages are
     * collected for MessageSyncHandler. Five notification types have their payload parsed and
     * passed to one handler each. Any other type is skipped. It returns true in every case,
     * including an empty or null batch.
     */
    static boolean handleMessages(final List<MIMCMessage> mimcMessages) {
        if (CollectionUtil.isEmpty(mimcMessages)) {
            return true;
        }

        try {
            List<MIMCMessage> list = new ArrayList<>();
            for (MIMCMessage mimcMessage : mimcMessages) {
                try {
                    LogUtil.debug(TAG + " doHandleMessage mimcMessage=" + mimcMessage);
                    // A message with no biz type throws on the equals call below. It is caught,
                    // reported and skipped like any other failure.
                    String mimeTypeStr = mimcMessage.getBizType();
                    if (mimeTypeStr.equals("image") || mimeTypeStr.equals("text") || mimeTypeStr.equals("backdelete") || mimeTypeStr.equals("type_sc_record")) {
                        //聊天消息统一交给后续处理
                        list.add(mimcMessage);
                    } else {
                        if (mimeTypeStr.equals("cmuUnReadChat") || mimeTypeStr.equals("type_circle_msg") || mimeTypeStr.equals("type_check_online") || mimeTypeStr.equals("Tchat_view_listen") || mimeTypeStr.equals("type_relation_ship")) {
                            // The payload is parsed once, before the branch, so each of the five
                            // notification handlers receives the decoded object.
                            MimcPayload mimcPayloadBase64Model = MimcPayloadCodec.parseBytesPayload(mimcMessage.getPayload());
                            LogUtil.debug(TAG + " doHandleMessage mimcPayload=" + mimcPayloadBase64Model);
                            LogUtil.debug(TAG + " doHandleMessage maxChatTime=" + DateUtil.formatDateTime(mimcMessage.getTimestamp()));
                            if (mimeTypeStr.equals("cmuUnReadChat")) {
                                LogUtil.debug(TAG + " doHandleMessage cmu_unread_chat");
                                CommunityInvite.countUnreadMessage(mimcPayloadBase64Model);
                            } else if (mimeTypeStr.equals("type_circle_msg")) {
                                ArticleEventReporter.getInstance(MyApplication.getAppContext()).handleCircleMsg(mimcPayloadBase64Model);
                            } else if (mimeTypeStr.equals("type_check_online")) {
                                MimcOnLineUtil.handleOnLineMessage(mimcPayloadBase64Model);
                            } else if (mimeTypeStr.equals("Tchat_view_listen")) {
                                MessageSyncHandler.handleViewListenMessage(mimcPayloadBase64Model);
                            } else if (mimeTypeStr.equals("type_relation_ship")) {
                                RelationMsgDao.getInstance(MyApplication.getAppContext()).handleReceivedMsg(mimcPayloadBase64Model);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report("handleMessage", HttpHelper.getStackTraceString(e));
                }
            }
            // The hand-over happens only after the loop. A message that throws is reported and
            // skipped, and the rest of the batch is still handed over.
            if (!CollectionUtil.isEmpty(list)) {
                MessageSyncHandler.handleSingleChatMessages(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report("handleMessage", HttpHelper.getStackTraceString(e));
        }
        return true;
    }

    /**
     * Shorthand for sendMessageOfType with an empty old packet id, for types other than
     * backdelete.
     */
    public static String sendMessage(String msgUserId, String msgContent, String mimeTypeStr) {
        return sendMessageOfType(msgUserId, msgContent, "", mimeTypeStr);
    }

    /**
     * Returns the packet id from MIMC. Returns null when there is no user, or when the content or
     * type is empty. An empty id means the send was refused, and a toast says why.
     */
    public static String sendMessageOfType(String msgUserId, String msgContent, String oldMsgPacketId, String mimeTypeStr) {
        LogUtil.debug(TAG + "  sendMessage chatType=" + mimeTypeStr + "  msgContent=" + msgContent + " toUserId=" + msgUserId);
        if (getUser() == null) {
            ToastUtils.showLongToast(MyApplication.getAppContext(), "发送失败，初始化失败");
            return null;
        }
        if (TextUtils.isEmpty(msgContent) || TextUtils.isEmpty(mimeTypeStr)) {
            return null;
        }
        // Login is only attempted here, not awaited. The send below goes ahead whatever login
        // returns.
        if (getUser().getOnlineStatus() != MIMCConstant.OnlineStatus.ONLINE || !isLogined()) {
            login();
        }

        // Image messages carry content built by MessageSyncHandler.buildImageContent from the
        // given value, not the raw value itself.
        if (mimeTypeStr.equals("image")) {
            msgContent = MessageSyncHandler.buildImageContent(msgContent);
        }
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        MimcPayloadUser mimcPayloadUser = new MimcPayloadUser(userInfo.getUuid(), userInfo.getIdCode(), userInfo.isAdmin(), userInfo.getName(), userInfo.getHeadThumbImgUrl());
        mimcPayloadUser.setUserStatus(userInfo.getUserStatus());
        mimcPayloadUser.setAuditStatus(userInfo.getAuditStatus());
        MimcPayload mimcPayload = new MimcPayload(msgContent, mimcPayloadUser);
        // A recall sends the packet id of the message being withdrawn and replaces the content
        // with a fixed recall notice. The passed content therefore only has to be non-empty to get
        // past the check above.
        if (mimeTypeStr.equals("backdelete")) {
            mimcPayload.setOldMsgPacketId(oldMsgPacketId);
            mimcPayload.setMsgContent("已撤回");
        }
        String mimcPayloadJson = GsonHelper.toJson(mimcPayload);
        LogUtil.debug(TAG + "  sendMessage mimcPayloadJson=" + mimcPayloadJson);
        byte[] payloadContentByte = mimcPayloadJson.getBytes(StandardCharsets.UTF_8);
        LogUtil.error(TAG + "  sendMessage payloadContentByte=" + payloadContentByte.length);
        String packetId;
        // Online checks go through sendOnlineMessage. Every other type uses sendMessage, whose
        // last argument is true in this branch because type_check_online never reaches it.
        if (mimeTypeStr.equals("type_check_online")) {//在线 状态查询
            packetId = user.sendOnlineMessage(msgUserId, payloadContentByte, mimeTypeStr);
        } else {//非上面的状态查询信息 存表
            packetId = user.sendMessage(msgUserId, payloadContentByte, mimeTypeStr, !mimeTypeStr.equals("type_check_online"));
        }
        // The toast names the first cause that applies: not online, then not logged in, otherwise
        // the send queue refused the message. Unlike in sendRecordMessage, this toast has no
        // 10-second limit.
        if (TextUtils.isEmpty(packetId)) {
            if (getUser().getOnlineStatus() != MIMCConstant.OnlineStatus.ONLINE) {
                ToastUtils.showLongToast(MyApplication.getAppContext(), "消息系统未上线");
            } else if (!isLogined()) {
                ToastUtils.showLongToast(MyApplication.getAppContext(), "消息系统未登录");
            } else {
                ToastUtils.showLongToast(MyApplication.getAppContext(), "消息加入发送队列失败");
            }
        }
        LogUtil.error(TAG + "  sendMessage packetId=" + packetId);
        return packetId;
    }

    //录音消息：4字节录音长度 + 录音数据 + payload json
    public static String sendRecordMessage(String msgUserId, byte[] recordByte, SCRecordItemContent scRecordItemContent) {
        if (getUser() == null) {
            ToastUtils.showLongToast(MyApplication.getAppContext(), "发送失败，初始化失败");
            return null;
        }
        if (scRecordItemContent == null || recordByte == null || recordByte.length == 0) {
            return null;
        }
        if (getUser().getOnlineStatus() != MIMCConstant.OnlineStatus.ONLINE || !isLogined()) {
            login();
        }

        Gson gson = new Gson();
        String scRecordItemContentStr = gson.toJson(scRecordItemContent);
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        MimcPayloadUser mimcPayloadUser = new MimcPayloadUser(userInfo.getUuid(), userInfo.getIdCode(), userInfo.isAdmin(), userInfo.getName(), userInfo.getHeadThumbImgUrl());
        mimcPayloadUser.setUserStatus(userInfo.getUserStatus());
        mimcPayloadUser.setAuditStatus(userInfo.getAuditStatus());
        MimcPayload mimcPayload = new MimcPayload(scRecordItemContentStr, mimcPayloadUser);

        String mimcPayloadJson = GsonHelper.toJson(mimcPayload);
        LogUtil.debug(TAG + "  sendMessage mimcPayloadJson=" + mimcPayloadJson);
        byte[] payloadContentByte = mimcPayloadJson.getBytes(StandardCharsets.UTF_8);
        int recordByteLength = recordByte.length;
        // For 1000 audio bytes and a 200-byte JSON payload, allLength is 1000 + 4 + 200 = 1204.
        int allLength = recordByteLength + 4 + payloadContentByte.length;
        LogUtil.error(TAG + "  sendMessage allLength=" + allLength + "  recordByteLength=" + recordByteLength + " payloadContentByte=" + payloadContentByte.length);
        byte[] allMsgByte = new byte[allLength];
        // The audio length is written big-endian across the first four bytes. For example, 1000 is
        // 0x000003E8, giving 0, 0, 3 and 0xE8, which is logged as -24 because Java bytes are
        // signed. The end of the audio and the start of the JSON can be found from these four
        // bytes.
        allMsgByte[0] = (byte) ((recordByteLength >> 24) & 0xff);
        allMsgByte[1] = (byte) ((recordByteLength >> 16) & 0xff);
        allMsgByte[2] = (byte) ((recordByteLength >> 8) & 0xff);
        allMsgByte[3] = (byte) ((recordByteLength & 0xff));
        LogUtil.error(TAG + "  sendMessage copyPre  allMsgByte[0]=" + allMsgByte[0] + "  allMsgByte[1]=" + allMsgByte[1] + " allMsgByte[2]=" + allMsgByte[2] + " allMsgByte[3]=" + allMsgByte[3]);
        // The audio goes at offset 4 and the JSON follows it at recordByteLength + 4, filling the
        // array exactly.
        System.arraycopy(recordByte, 0, allMsgByte, 4, recordByteLength);
        System.arraycopy(payloadContentByte, 0, allMsgByte, recordByteLength + 4, payloadContentByte.length);
        LogUtil.error(TAG + "  sendMessage copyOver  allMsgByte[0]=" + allMsgByte[0] + "  allMsgByte[1]=" + allMsgByte[1] + " allMsgByte[2]=" + allMsgByte[2] + " allMsgByte[3]=" + allMsgByte[3]);

        // Sent as type_sc_record with false as the last argument, whereas the text path passes
        // true.
        String packetId = user.sendMessage(msgUserId, allMsgByte, "type_sc_record", false);
        if (TextUtils.isEmpty(packetId)) {
            // The toast shows only if at least 10000 ms have passed since the last one.
            // lastRetryTime moves only when a toast is shown, so further failures inside that
            // window show nothing.
            if (System.currentTimeMillis() - lastRetryTime >= 10000) {
                if (getUser().getOnlineStatus() != MIMCConstant.OnlineStatus.ONLINE) {
                    ToastUtils.showLongToast(MyApplication.getAppContext(), "消息系统未上线");
                } else if (!isLogined()) {
                    ToastUtils.showLongToast(MyApplication.getAppContext(), "消息系统未登录");
                } else {
                    ToastUtils.showLongToast(MyApplication.getAppContext(), "消息加入发送队列失败");
                }
                lastRetryTime = System.currentTimeMillis();
            }
        }
        LogUtil.error(TAG + "  sendMessage packetId=" + packetId);
        return packetId;
    }

}
