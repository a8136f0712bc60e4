/*
 * Asks the server for the unread message count of userId on a separate thread, and passes this
 * thread as owner to the MessageCountCallback that receives the answer.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.server.server.ServerUtil;

class CountNotViewThread extends Thread {
    final PYQListActivity activity;
    final String userId;
    CountNotViewThread(PYQListActivity activity, String userId){
        this.activity = activity;
        this.userId = userId;
    }
    @Override
    public void run() {
        ServerUtil.countNotViewMessage(userId, true, new MessageCountCallback(this));
    }
}
