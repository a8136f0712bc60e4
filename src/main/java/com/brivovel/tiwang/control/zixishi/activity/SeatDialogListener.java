/*
 * Passes the seat-info dialog's events to the room screen: a reload when the seat is found empty,
 * the exit flow, and the loading indicator.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.control.zixishi.view.SeatInfoDialogHelper;

/**
 * The seat-info dialog's events on the room screen: a seat found empty reloads the list, exit
 * closes the dialog and asks how to leave.
 */
class SeatDialogListener implements SeatInfoDialogHelper.DialogCallBack {
    final ZXRoomDeskListActivity activity;

    SeatDialogListener(ZXRoomDeskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeatInfoClosed() {
        activity.loadSeatList();
    }

    @Override
    public void onSeatExit(ZXSeat seat) {
        // currentDialog may be null. Dismissing it first means the seat dialog does not stay open
        // under the exit choice.
        if (activity.currentDialog != null) {
            activity.currentDialog.dismiss();
        }
        activity.showExitConfirm(seat);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            activity.showLoading();
        } else {
            activity.dismissLoading();
        }
    }
}
