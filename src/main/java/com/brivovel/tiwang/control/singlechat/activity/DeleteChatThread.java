/*
 * Deletes the chats selected in the chat screen off the main thread. For each chat it removes
 * cached images, any voice recording and the repository row, then drops the chat from the
 * activity's list. Chats created at or after a boundary near the end of the loaded list are also
 * recorded with ChatSharedPrefUtil.saveDelId. Code 9997 is posted at the end so the handler leaves
 * select mode, refreshes the list and closes the progress dialog.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.text.TextUtils;

import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.logic.chat.util.ChatSharedPrefUtil;
import com.brivovel.tiwang.logic.chat.util.ImageCacheUtil;
import com.brivovel.tiwang.logic.chat.util.RecordUtil;

import java.util.List;

class DeleteChatThread extends Thread {
    final DeleteConfirmListener owner;
    final List chats;

    DeleteChatThread(DeleteConfirmListener owner, List chats) {
        this.owner = owner;
        this.chats = chats;
    }

    @Override
    public void run() {
        SChat perSizeLast = null;//每页50 条的边界数据
        if (owner.activity.chatListResult != null && !CollectionUtil.isEmpty(owner.activity.chatListResult.getChatList())) {
            int currentListSize = owner.activity.chatListResult.getChatList().size();
            // With 120 loaded chats the boundary is index 70, the 50th item from the end. With 50
            // or fewer it is the first item. An empty or null list leaves it null, and then no id
            // is recorded.
            perSizeLast = currentListSize > 50 ? owner.activity.chatListResult.getChatList()
                    .get(currentListSize - 50) : owner.activity.chatListResult.getChatList().get(0);
        }
        for (int i = 0; i < chats.size(); i++) {
            // The list is raw, so each element must be an SChat or the cast throws.
            SChat chat = (SChat) chats.get(i);
            ImageCacheUtil.deleteImage(owner.activity.replyUserId, chat.getThumbImgUrl());
            ImageCacheUtil.deleteImage(owner.activity.replyUserId, chat.getImgUrl());
            if (!TextUtils.isEmpty(chat.getRecordMsgId())) {
                RecordUtil.deleteRecordFile(owner.activity.activity, owner.activity.replyUserId, chat.getRecordMsgId());
            }
            owner.activity.getChatRepository().deleteByOid(chat.getOid());
            // Compared by createTime, so chats sharing the boundary's time are recorded too.
            if (perSizeLast != null && chat.getCreateTime() >= perSizeLast.getCreateTime()) {
                ChatSharedPrefUtil.saveDelId(chat.getOid());
            }
            owner.activity.removeChat(chat);
        }
        // Posted only after every chat has been processed.
        owner.activity.chatHandler.sendEmptyMessage(9997);
        super.run();
    }
}
