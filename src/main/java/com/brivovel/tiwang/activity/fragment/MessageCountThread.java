/*
 * Runs one unread-count request off the main thread for a CircleFragment. On success it stores the
 * count in AppConfigManager and posts the owner's updateMessageBadge to the UI thread. A failure
 * is dropped, leaving the stored count as it was.
 */
package com.brivovel.tiwang.activity.fragment;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.MessageCount;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.AppConfigManager;

/**
 * 学习圈未读消息数量，结果存入 AppConfigManager 后刷新角标。
 */
class MessageCountThread extends Thread {

    final CircleFragment owner;
    final String userId;

    MessageCountThread(CircleFragment cf, String uid) {
        owner = cf;
        userId = uid;
    }

    @Override
    public void run() {
        ServerUtil.countNotViewMessage(userId, false, new ResponseCallback<MessageCount>() {
            @Override
            public void onSuccess(MessageCount data) {
                // A null reply stores 0.
                AppConfigManager.getInstance().setMainPageCount(data == null ? 0 : data.getNotViewCount());
                if (owner.activity != null) {
                    // The badge is changed only on the UI thread, and the update is skipped once
                    // the owner's activity is null.
                    owner.activity.runOnUiThread(owner::updateMessageBadge);
                }
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });
    }
}
