/*
 * Confirm action for deleting selected chats. An empty selection leaves select mode with a toast.
 * Otherwise, code 9996 shows a progress dialog and DeleteChatThread does the deletion.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.dialog.DialogHandle;
import app.ntp.time.CollectionUtil;
import app.update.callback.DialogActionListener;

import java.util.List;

class DeleteConfirmListener implements DialogActionListener {
    final SMiChatActivity activity;

    DeleteConfirmListener(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        List chats = activity.chatAdapter.getSelectedChats();
        if (CollectionUtil.isEmpty(chats)) {
            activity.cancelSelectMode();
            activity.toast("未选择删除消息");
        } else {
            // Queued before the thread starts, so the handler shows the dialog before the thread's
            // 9997 can close it.
            activity.chatHandler.sendEmptyMessage(9996);
            new DeleteChatThread(this, chats).start();
        }
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
