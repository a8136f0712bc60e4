/*
 * Handles the server's answer to sending one chat message. A true result clears the input and the
 * reply target, charges for the send and reloads newer chats. A false result asks the server for
 * the user's profile so UserBanCallback can tell a mute from another failure. A failed request
 * only shows the error code.
 */
package com.brivovel.tiwang.chat.activity;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.chat.prefs.ChatQuota;
import com.brivovel.tiwang.user.DailyNumCacheUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.server.server.ServerUtil;

class SendChatCallback implements ResponseCallback<Boolean> {
    final WorldChatActivity activity;
    final String content;

    SendChatCallback(WorldChatActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Re-enabled first on every outcome, including the false path that goes on to a second
        // request.
        activity.sendButton.setClickable(true);
        if (result) {//发送成功
            //立即刷新
            activity.hasMore = true;
            activity.replyUser = null;
            activity.messageEdit.setText("");
            activity.messageEdit.setHint("");
            // Keeps the text that was captured when the send was made.
            activity.lastSentContent = content;
            ChatQuota.useOneChance();//立即消费免费试用次数
            SendMsgLimit.recordSendTime(2);
            // Subtracts FREE_CHAT_LIMIT gold for this message, right after one free chance has
            // been consumed.
            UserInfoHelper.addGold(-ChatQuota.FREE_CHAT_LIMIT);
            activity.soundPlayer.playSound(R.raw.money);
            activity.refreshCoinCount();//更新豆子显示
            // The send is counted in the daily cache under key_level1_worldchat only when the
            // overall level is below 3.
            if (UserInfoHelper.getAllLevel2() < 3) {//等级小于3要记录一下消息次数
                DailyNumCacheUtil.addUsedNum("key_level1_worldchat", 1, 60);
            }
            activity.requestChats(null, true, false);
        } else { //发送失败,去服务器校验是否被禁言
            ServerUtil.getUserByUserId(new UserBanCallback(this));
        }
    }

    @Override
    public void onFailed(String code, String message) {
        activity.sendButton.setClickable(true);
        ToastUtils.showLongToast(activity.appContext, "发送失败，错误码：" + code);
    }
}
