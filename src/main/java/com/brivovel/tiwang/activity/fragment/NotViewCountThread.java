package com.brivovel.tiwang.activity.fragment;

import com.brivovel.tiwang.server.server.ServerUtil;

class NotViewCountThread extends Thread {

    final ArticleListFragment owner;

    final String userId;

    NotViewCountThread(ArticleListFragment af, String uid) {
        owner = af;
        userId = uid;
    }

    @Override
    public void run() {
        ServerUtil.countNotViewMessage(userId, true, new MessageCountCallback(this));
    }

}
