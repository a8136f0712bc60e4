/*
 * Runnable that, when run, selects a fixed row of the chat screen's ListView. The row position is
 * fixed when the task is constructed.
 */
package com.brivovel.tiwang.control.singlechat.activity;

class ScrollToPositionTask implements Runnable {
    final SMiChatActivity activity;
    final int position;

    ScrollToPositionTask(SMiChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.listView.setSelection(position);
    }

}
