/*
 * Posted by ChatHandler right after updateChats, so setSelection runs on a later pass of the UI
 * thread than the adapter update.
 */
package com.brivovel.tiwang.community.activity;

class ScrollToPositionTask implements Runnable {
    final ChatHandler handler;
    final int position;

    ScrollToPositionTask(ChatHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void run() {
        this.handler.activity.chatListView.setSelection(this.position);
    }
}
