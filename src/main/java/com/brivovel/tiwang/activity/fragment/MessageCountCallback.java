package com.brivovel.tiwang.activity.fragment;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.MessageCount;
import com.brivovel.tiwang.user.AppConfigManager;

class MessageCountCallback implements ResponseCallback<MessageCount> {

    final NotViewCountThread owner;

    MessageCountCallback(NotViewCountThread nvcont) {
        owner = nvcont;
    }

    @Override
    public void onFailed(String code, String message) {
        // Nothing to do.
    }

    @Override
    public void onSuccess(MessageCount data) {
        int count = data == null ? 0 : data.getNotViewCount();
        AppConfigManager.getInstance().setIdiomJieLongCount(count);
        owner.owner.updateMessageBadge();
    }

}
