/*
 * Holds a row index and, when run, selects that row of the activity's chat list, so a scroll can
 * be posted for later.
 */
package com.brivovel.tiwang.control.singlechat.activity;

class SChatScrollRunnable implements Runnable {
    final SChatActivity activity;
    final int position;

    SChatScrollRunnable(SChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.listView.setSelection(position);
    }
}
