/*
 * Forwards the exit-choice dialog to the room screen: the video choice starts the video ad, the
 * gold choice calls exitStudy with the amount, and cancel does nothing.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import com.brivovel.tiwang.ui.dialog.TipDialogs;

/**
 * The exit choice: paying gold quits study at once (the gold is taken once the server agrees),
 * the video quits it from the reward callback.
 */
class ExitConfirmListener implements TipDialogs.DialogCallBack {
    final ZXRoomDeskListActivity activity;

    ExitConfirmListener(ZXRoomDeskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideo() {
        activity.showVideoAd();
    }

    @Override
    public void onGoldPaid(int goldNum) {
        // false marks a gold exit rather than a video one; goldNum travels with it as the amount
        // to charge.
        activity.exitStudy(false, goldNum);
    }

    @Override
    public void onCancel() {
    }
}
