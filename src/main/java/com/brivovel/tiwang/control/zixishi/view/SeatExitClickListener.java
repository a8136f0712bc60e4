/*
 * Click listener for the seat dialog's exit button; it calls notifyExit, which hands the dialog's
 * seat to its callback.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.view.View;

class SeatExitClickListener implements View.OnClickListener {
    final SeatInfoDialogHelper.SeatInfoDialog dialog;

    SeatExitClickListener(SeatInfoDialogHelper.SeatInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.notifyExit();
    }
}
