/*
 * Selects the row given at construction in the activity's list view; ChatMessageHandler posts it
 * after rebinding the adapter.
 */
package com.brivovel.tiwang.chat.activity;

class ScrollToPositionTask implements Runnable {
    final ChatMessageHandler handler;
    final int position;

    ScrollToPositionTask(ChatMessageHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void run() {
        handler.activity.listView.setSelection(position);
    }
}
