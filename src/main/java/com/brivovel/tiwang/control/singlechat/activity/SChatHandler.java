package com.brivovel.tiwang.control.singlechat.activity;

import android.os.Handler;
import android.os.Message;

import com.brivovel.tiwang.control.singlechat.view.DeleteTipDialogUtil;
import com.brivovel.tiwang.logic.chat.util.ChatConfig;

/**
 * Handler for the chat screen; codes 9996 to 9999 drive deletion feedback, scrolling and the
 * periodic sync.
 */
class SChatHandler extends Handler {
    final SChatActivity activity;

    SChatHandler(SChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // scroll to the given position
            case 9998:
                activity.scrollToPosition(msg.arg1);
                break;
            // deletion finished
            case 9997:
                activity.cancelSelection();
                activity.scrollToPosition(-1);
                // dialog is null if 9997 arrives without an earlier 9996.
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.toast("删除完成");
                break;
            case 9999:
                //延迟同步时间
                activity.refreshChats(null, true, true);
                // Any queued 9999 is removed before re-posting, so only one periodic sync is
                // pending. The delay is ChatConfig.refreshIntervalMs, used as milliseconds.
                activity.handler.removeMessages(9999);
                activity.handler.sendEmptyMessageDelayed(9999, ChatConfig.refreshIntervalMs);
                break;
            // deletion started
            case 9996:
                activity.dialog = DeleteTipDialogUtil.show(activity.activity, "聊天记录正在删除中，删除文件较慢，请耐心等待。");
                break;
        }
    }
}
