/*
 * Clears locally stored data for one chat partner on a background thread. Each chat that ChatDao
 * returns for the user has its cached thumbnail and full image deleted, and countChats is called
 * with its oid. After that the user's image subdirectory and voice records are removed.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.logic.chat.util.ImageCacheUtil;
import com.brivovel.tiwang.logic.chat.util.RecordUtil;

import java.util.List;

class DeleteUserChatsThread extends Thread {
    final String userId;
    final SConvListAdapter adapter;

    DeleteUserChatsThread(SConvListAdapter parent, String uaId) {
        super();
        adapter = parent;
        userId = uaId;
    }

    @Override
    public void run() {
        ChatDao chatDao = ChatDao.getInstance(adapter.activity);
        List<SChat> list = chatDao.getChats(userId);
        // An empty list skips the loop, but the image directory and records below are still
        // cleared.
        if (!CollectionUtil.isEmpty(list)) {
            for (SChat chat : list) {
                // For non-image chats both URL getters return empty strings, and when a chat has
                // no thumbnail the first call targets the same URL as the second.
                ImageCacheUtil.deleteImage(userId, chat.getThumbImgUrl());
                ImageCacheUtil.deleteImage(userId, chat.getImgUrl());
                chatDao.countChats(chat.getOid());
                LogUtils.debug("deleteReplyUserAllChats  " + chat.getContent());
            }
        }

        ImageCacheUtil.deleteImageSubDir(userId);
        RecordUtil.deleteAllRecords(MyApplication.getAppContext(), userId);
        // The thread was built without a Runnable, so Thread.run adds no work here.
        super.run();
    }
}
