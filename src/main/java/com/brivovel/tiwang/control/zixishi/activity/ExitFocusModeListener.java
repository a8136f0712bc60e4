/*
 * Confirm dialog shown in focus mode: confirming passes the held seat on to the exit choice, and
 * cancelling leaves everything as it was.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.control.zixishi.model.ZXSeat;

/**
 * Focus mode: leaving the room means quitting study first; confirming goes on to the exit choice
 * (gold or video), cancelling stays in the room.
 */
class ExitFocusModeListener implements DialogActionListener {
    final ZXRoomDeskListActivity activity;
    /**
     * The seat being left, handed unchanged to showExitConfirm.
     */
    final ZXSeat seat;

    ExitFocusModeListener(ZXRoomDeskListActivity activity, ZXSeat seat) {
        this.activity = activity;
        this.seat = seat;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        activity.showExitConfirm(seat);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
