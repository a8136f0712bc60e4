/*
 * Handler for QADetailActivity that, on msg.what 101, smoothly scrolls the pager to the page in
 * arg1 and then refreshes the index text; other messages are ignored.
 */
package com.brivovel.tiwang.activity;

import android.os.Handler;
import android.os.Message;

class QADetailHandler extends Handler {
    final QADetailActivity activity;

    QADetailHandler(QADetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 101) {
            int position = msg.arg1;
            activity.viewPager.setCurrentItem(position, true);
            activity.updateIndexText();
        }
    }
}
