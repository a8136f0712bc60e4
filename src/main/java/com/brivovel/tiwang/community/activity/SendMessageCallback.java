/*
 * Handles the result of sending a chat message from CmuChatActivity.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.server.server.ServerUtil;

class SendMessageCallback implements ResponseCallback<Boolean> {
    final CmuChatActivity activity;
    final String content;

    SendMessageCallback(CmuChatActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(Boolean data) {
        // The send button is re-enabled on every outcome, here and in onFailed alike.
        this.activity.btnSend.setClickable(true);
        if (data) {
            // A true result clears the @ target and the input, keeps the sent text as
            // lastSentText, and notifies members. It also records the send time and reloads chats
            // with loadMore true and silent false to fetch the new message.
            this.activity.mHasMoreNew = true;
            this.activity.atTarget = null;
            this.activity.editText.setText("");
            this.activity.editText.setHint("");
            this.activity.lastSentText = this.content;
            this.activity.notifyMembersUnread();
            SendMsgLimit.recordSendTime(2);
            this.activity.loadChats(null, true, false);
        } else {
            // A false result with no error is followed by a user lookup; UserInfoCallback then
            // tells a muted user apart from other failures.
            ServerUtil.getUserByUserId(new UserInfoCallback(this));
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        this.activity.btnSend.setClickable(true);
        ToastUtils.showLongToast(this.activity.appContext, "发送失败，错误码：" + errorCode);
    }
}
