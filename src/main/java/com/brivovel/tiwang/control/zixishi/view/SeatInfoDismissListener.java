/*
 * Click listener for the seat dialog's cancel button; it only dismisses the dialog and calls none
 * of its callback methods.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.view.View;

class SeatInfoDismissListener implements View.OnClickListener {
    final SeatInfoDialogHelper.SeatInfoDialog dialog;

    SeatInfoDismissListener(SeatInfoDialogHelper.SeatInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
