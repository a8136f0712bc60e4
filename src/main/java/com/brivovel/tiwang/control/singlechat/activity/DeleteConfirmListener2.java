/*
 * Handles the delete confirmation in SChatActivity. On confirm it takes the adapter's selected
 * chats and hands them to DeleteChatsThread to delete off the UI thread, and cancel does nothing.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.dialog.DialogHandle;
import app.ntp.time.CollectionUtil;
import app.update.callback.DialogActionListener;

import java.util.List;

class DeleteConfirmListener2 implements DialogActionListener {
    final SChatActivity activity;

    DeleteConfirmListener2(SChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        List chats = activity.adapter.getSelectedChats();
        // With nothing selected, selection mode is cancelled, a toast reports that no message was
        // chosen, and no thread starts.
        if(CollectionUtil.isEmpty(chats)){
            activity.cancelSelection();
            activity.toast( "未选择删除消息");
            return;
        }
        // 9996 is posted before the thread starts, so it is queued ahead of the 9997 the thread
        // posts when it is done.
        activity.handler.sendEmptyMessage(9996);
        new DeleteChatsThread(this, chats).start();
    }

    @Override
    public void onNegative(DialogHandle dialog) {
    }
}
