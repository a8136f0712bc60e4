/*
 * Handles the server reply to sending a chat message from SChatActivity, and every outcome
 * re-enables the send button. A true result clears the input, records the send for intimacy and
 * send limits, and schedules 9999 on the handler. False asks UserInfoHelper whether the user can
 * write, continuing in SChatSendCallback, and a request failure toasts the error code.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;
import com.brivovel.tiwang.chat.intimate.ChatIntimateManager;
import com.brivovel.tiwang.circle.util.ImageFileUtil;
import com.brivovel.tiwang.control.mimc.model.MimcDataType;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.user.UserInfoHelper;

class SendCallback implements ResponseCallback<Boolean>{
    final SChatActivity activity;
    /**
     * msgType picks which kind SendMsgLimit records once the send succeeds.
     */
    final String msgType;

    SendCallback(SChatActivity activity, String msgType) {
        this.activity = activity;
        this.msgType = msgType;
    }

    @Override
    public void onSuccess(Boolean isSuccess) {
        activity.sendButton.setClickable(true);
        LogUtils.error( "submitChat  isSuccess=" + isSuccess );
        if (isSuccess) {
            activity.recommentEdit.setText("");
            activity.recommentEdit.setHint("");
            ImageFileUtil.clearCache();
            ChatIntimateManager.recordSentMessage(activity.replyUserId,activity.userIdCode,System.currentTimeMillis());
            if(MimcDataType.isText(msgType)){
                // Text messages are recorded with kind 2 and every other type with kind 3.
                SendMsgLimit.recordSendTime(2);
            }else{
                SendMsgLimit.recordSendTime(3);
            }
            // Pending 9999 messages are removed first, so rapid successive sends leave only one
            // queued, which fires 300 ms after the latest success.
            activity.handler.removeMessages(9999);
            activity.handler.sendEmptyMessageDelayed(9999, 300L);
        } else {
            activity.dismissLoading();
            UserInfoHelper.requestCanWrite(
                    activity.activity,
                    true,
                    new SChatSendCallback(this)
            );
        }
    }

    @Override
    public void onFailed(String errorCode, String message) {
        activity.sendButton.setClickable(true);
        activity.dismissLoading();
        ToastUtils.showLongToast(activity.appContext,"发送失败，错误码："+errorCode);

    }
}
