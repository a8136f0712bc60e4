/*
 * Dispatches six integer codes to SMiChatActivity. They cover a list refresh with a position in
 * arg1, the end of a deletion, an online check, a deletion-progress dialog, and timed or one-off
 * loads of newer chats. Codes 8000 and 9999 repost themselves, so once started they keep running
 * until removed from chatHandler.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.control.singlechat.view.DeleteTipDialogUtil;
import com.brivovel.tiwang.mimc.MimcOnLineUtil;

/**
 * Runs the chat screen's timed and cross-thread UI work. Codes are posted through
 * activity.chatHandler.
 */
class ChatMessageHandler extends Handler {
    final SMiChatActivity activity;

    ChatMessageHandler(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 9998://刷新聊天列表
                LogUtil.debug(SMiChatActivity.TAG + " handler WHAT_UPD_CHATLIST  msg.arg1==" + msg.arg1);
                // arg1 goes to refreshChatList unchanged. The deletion and recall paths pass -1
                // instead.
                activity.refreshChatList(msg.arg1);
                break;
            case 9997://删除完成
                // Posted by DeleteChatThread after its loop finishes, so the UI work and
                // dismissing the 9996 dialog happen here on the handler's thread.
                activity.cancelSelectMode();
                activity.refreshChatList(-1);
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.toast("删除完成");
                break;
            case 8000://检查对方是否在线
                // The indicator uses the status isOnLine knows now. sendCheckOnLine then asks for
                // a new check of the same user.
                boolean isOnline = MimcOnLineUtil.isOnLine(activity.replyUserId);
                activity.tvIsOnline.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                MimcOnLineUtil.sendCheckOnLine(new String[]{activity.replyUserId});
                // Removing first keeps a single check queued. The next one runs 1 minute later
                // when online and 3 minutes later when offline, that is 60000 or 180000 ms.
                activity.chatHandler.removeMessages(8000);
                if (isOnline) {
                    activity.chatHandler.sendEmptyMessageDelayed(8000, isOnline ? 1000 * 60 * 1 : 1000 * 60 * 3);
                } else {
                    activity.chatHandler.sendEmptyMessageDelayed(8000, isOnline ? 1000 * 60 * 1 : 1000 * 60 * 3);
                }
                break;

            case 9996://删除中提示
                // Kept in activity.dialog so code 9997 can dismiss it.
                activity.dialog = DeleteTipDialogUtil.show(activity.activity, "聊天记录正在删除中，删除文件较慢，请耐心等待。");
                break;
            case 9999://定时加载消息
                activity.loadNewerChats(null);
                // Re-armed after each load, so one load happens every refreshIntervalMs until the
                // message is removed.
                activity.chatHandler.removeMessages(9999);
                activity.chatHandler.sendEmptyMessageDelayed(9999, SMiChatActivity.refreshIntervalMs);
                break;
            case 9995://加载消息
                // A single load that schedules nothing further.
                activity.loadNewerChats(null);
                break;

        }

    }
}
