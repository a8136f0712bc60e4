/*
 * Drives the view's two repeating 500 ms ticks: message 101 refreshes progress and experience, and
 * message 102 steps the title animation.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class TimerHandler extends Handler {
    final ZXEarnExpDialogView view;

    TimerHandler(ZXEarnExpDialogView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                // Removing before rescheduling keeps at most one pending message of each type, so
                // an extra sendEmptyMessage does not start a second loop.
                view.handler.removeMessages(101);
                view.handler.sendEmptyMessageDelayed(101, 500);
                // The next tick is queued first, because refreshProgress may remove it again when
                // a batch is full or the session has ended.
                view.refreshProgress();
                break;
            case 102:
                view.handler.removeMessages(102);
                view.handler.sendEmptyMessageDelayed(102, 500);
                // animFrame cycles through 0 to 6, so the dots repeat every seven ticks, about 3.5
                // seconds.
                view.animFrame++;
                if (view.animFrame > 6) {
                    view.animFrame = 0;
                }
                view.updateTitleAnim();
                break;
        }
    }
}
