/*
 * Forwards a message tap to the activity, dropping a null message or one whose getFromUserInfo()
 * is null, so onMessageClicked only sees messages that carry a from-user.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.adapter.MessageListAdapter;
import com.brivovel.tiwang.circle.model.MessageInfo;

class MessageItemClickCallback implements MessageListAdapter.AdapterCallBack {
    final MessageListActivity activity;

    MessageItemClickCallback(MessageListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onMessageClicked(MessageInfo info) {
        if (info==null|| info.getFromUserInfo()==null){
            return;
        }
        activity.onMessageClicked(info);
    }
}
