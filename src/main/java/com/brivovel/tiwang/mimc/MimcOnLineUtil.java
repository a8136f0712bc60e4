/*
 * Tracks which chat peers answered an online check recently. sendCheckOnLine sends requests,
 * handleOnLineMessage answers requests addressed to this user and records responses, and isOnLine
 * reads the recorded times. The map is shared across threads and guarded by the class lock.
 */
package com.brivovel.tiwang.mimc;

import android.content.Intent;
import android.text.TextUtils;

import app.ntp.time.LogUtil;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.mycontent.OnLineModle;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线状态查询：向对方发 type_check_online 请求（onLineType=0），在线的一方收到后回复（onLineType=1）；
 * 收到回复的用户记为在线，并广播 online_respons_userid / online_is_online 给聊天界面。
 */
public class MimcOnLineUtil {
    private static final String TAG = MimcOnLineUtil.class.getSimpleName() + "  ";
    public static final int TYPE_REQUEST = 0;
    public static final int TYPE_RESPONSE = 1;
    //回复在这个时间内算在线
    public static final long ONLINE_VALID_MS = 3 * 60 * 1000;

    /**
     * Maps a responder's user id to the local time its last response arrived. Entries are only
     * added or overwritten, never removed.
     */
    private static final Map<String, Long> onLineTimes = new HashMap<>();

    public static synchronized boolean isOnLine(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        Long time = onLineTimes.get(userId);
        // Example: a response recorded at t counts as online up to t + 179999 ms, but not at t +
        // 180000.
        return time != null && System.currentTimeMillis() - time < ONLINE_VALID_MS;
    }

    public static void sendCheckOnLine(String[] userIds) {
        if (userIds == null) {
            return;
        }
        String myUserId = UserInfoHelper.getUuid2();
        for (String userId : userIds) {
            // Empty ids and the current user are skipped, so nobody queries themselves.
            if (TextUtils.isEmpty(userId) || userId.equals(myUserId)) {
                continue;
            }
            OnLineModle modle = new OnLineModle(myUserId, userId, System.currentTimeMillis());
            modle.onLineType = TYPE_REQUEST;
            MimcSendHandleUtil.sendMessage(userId, new Gson().toJson(modle), "type_check_online");
        }
    }

    public static void sendCheckOnLine(java.util.List<String> userIds) {
        if (userIds != null) {
            sendCheckOnLine(userIds.toArray(new String[0]));
        }
    }

    public static void handleOnLineMessage(MimcPayload payload) {
        if (payload == null || TextUtils.isEmpty(payload.getMsgContent())) {
            return;
        }
        // Gson throws on content that is not valid JSON for OnLineModle, and nothing here catches
        // it.
        OnLineModle modle = new Gson().fromJson(payload.getMsgContent(), OnLineModle.class);
        LogUtil.debug(TAG + "handleOnLineMessage reqUserId=" + modle.reqUserId + " reposUserId=" + modle.reposUserId + " type=" + modle.onLineType);
        String myUserId = UserInfoHelper.getUuid2();
        if (modle.onLineType == TYPE_REQUEST) {
            //别人查询我是否在线，回复他
            if (myUserId.equals(modle.reposUserId) && !TextUtils.isEmpty(modle.reqUserId)) {
                // The reply keeps the requester as reqUserId, echoes its reqTime and names this
                // user as the responder.
                OnLineModle response = new OnLineModle(modle.reqUserId, myUserId, modle.reqTime);
                response.onLineType = TYPE_RESPONSE;
                MimcSendHandleUtil.sendMessage(modle.reqUserId, new Gson().toJson(response), "type_check_online");
            }
        } else if (modle.onLineType == TYPE_RESPONSE && !TextUtils.isEmpty(modle.reposUserId)) {
            synchronized (MimcOnLineUtil.class) {
                // Stores the local arrival time, not reqTime, so validity is measured from when
                // the reply was received.
                onLineTimes.put(modle.reposUserId, System.currentTimeMillis());
            }
            // Listeners of chatMsgAction get the responder's id with online set to true. No
            // broadcast is ever sent for offline users.
            Intent intent = new Intent(MimcSendHandleUtil.chatMsgAction);
            intent.putExtra("online_respons_userid", modle.reposUserId);
            intent.putExtra("online_is_online", true);
            MyApplication.getAppContext().sendBroadcast(intent);
        }
    }
}
