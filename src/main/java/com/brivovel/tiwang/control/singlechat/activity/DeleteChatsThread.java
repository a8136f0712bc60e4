package com.brivovel.tiwang.control.singlechat.activity;

import app.ntp.time.CollectionUtil;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatListResult;
import com.brivovel.tiwang.logic.chat.util.ChatSharedPrefUtil;
import com.brivovel.tiwang.logic.chat.util.ImageCacheUtil;

import java.util.List;

/**
 * Deletes the selected chats off the UI thread and posts 9997 to the activity's handler once when finished.
 */
class DeleteChatsThread
        extends Thread{
    final DeleteConfirmListener2 listener;
    final List chats;

    DeleteChatsThread(DeleteConfirmListener2 listener, List chats) {
        this.listener = listener;
        this.chats = chats;
    }

    @Override
    public void run() {
        SChatListResult schatRs = listener.activity.chatListResult;
        // Chat 50 places from the end of the loaded list (or the first one); deleted chats not older than it get their ids saved
        SChat initSchat = null;
        if(schatRs!=null && !CollectionUtil.isEmpty(schatRs.getChatList())){
            int size = listener.activity.chatListResult.getChatList().size();
            // For example, 120 loaded chats give index 70; 50 or fewer give index 0.
            initSchat = (size > 50) ? listener.activity.chatListResult.getChatList().get(size - 50) : listener.activity.chatListResult.getChatList().get(0);
        }
        for (int i = 0; i < chats.size(); i++) {
            SChat chat = (SChat) chats.get(i);
            ImageCacheUtil.deleteImage(listener.activity.replyUserId, chat.getThumbImgUrl());
            ImageCacheUtil.deleteImage(listener.activity.replyUserId, chat.getImgUrl());
            listener.activity.getChatDbManager().deleteByOid(chat.getOid());
            // With a null or empty list there is no threshold, so chats are deleted but no ids are
            // saved.
            if (initSchat!=null && chat.getCreateTime() >= initSchat.getCreateTime()) {
                ChatSharedPrefUtil.saveDelId(chat.getOid());
            }
            listener.activity.removeChat(chat);
        }
        listener.activity.handler.sendEmptyMessage(9997);
        // This Thread has no Runnable, so this call does nothing.
        super.run();
    }
}
