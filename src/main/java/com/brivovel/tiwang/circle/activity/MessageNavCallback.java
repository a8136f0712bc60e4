/*
 * Tab callback for MessageListActivity. Choosing a tab saves its position and then loads messages
 * for that position with a null second argument.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.widget.CircleMsgTabNavView;
import com.brivovel.tiwang.user.SharedPrefUtil;

class MessageNavCallback implements CircleMsgTabNavView.NavCallBack{

    final MessageListActivity activity;

    MessageNavCallback(MessageListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemSelected(String navName,int position) {

        // The position goes into a static field shared by every instance, and into shared
        // preferences under "key_circlemsg_prenav_pos" so it is kept outside the current instance.
        MessageListActivity.navPosition = position;
        SharedPrefUtil.saveSharedValue(activity.activity, "key_circlemsg_prenav_pos", Integer.valueOf(position));
        this.activity.loadMessages(position, null);
    }
}
