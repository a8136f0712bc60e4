/*
 * Sends the tip dialog's choices back to the owning activity: the video option shows a video ad,
 * paying gold reruns the update with that gold amount, and cancel does nothing.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.ui.dialog.TipDialogs;

/**
 * 发币弹窗回调
 */
class UpdatePyqDialogCallback implements TipDialogs.DialogCallBack {


    final UpdatePyqActivity activity;

    UpdatePyqDialogCallback(UpdatePyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideo() {
        this.activity.showVideoAd();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onGoldPaid(int gold) {
        activity.doUpdatePyq(true, gold);
    }
}
