/*
 * Stores the unread message count from the server through setIdiomJieLongCount, with a null result
 * counting as 0. It then asks the activity reached through countNotViewThread to redraw its count.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;
import com.brivovel.tiwang.circle.model.MessageCount;
import com.brivovel.tiwang.user.AppConfigManager;

class MessageCountCallback  implements ResponseCallback<MessageCount> {
    final CountNotViewThread countNotViewThread;

    MessageCountCallback(CountNotViewThread countNotViewThread){
        this.countNotViewThread=countNotViewThread;
    }

    @Override
    public void onSuccess(MessageCount messageCount) {
        AppConfigManager.getInstance().setIdiomJieLongCount(messageCount == null ? 0 : messageCount.getNotViewCount());
        countNotViewThread.activity.updateMessageCount();
    }

    @Override
    public void onFailed(String s, String s1) {

    }
}
