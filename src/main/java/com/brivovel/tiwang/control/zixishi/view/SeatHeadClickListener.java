/*
 * Click listener for the head image in the seat dialog; it calls openUserCenter, which opens that
 * seat user's profile page.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.view.View;

class SeatHeadClickListener implements View.OnClickListener {
    final SeatInfoDialogHelper.SeatInfoDialog dialog;

    SeatHeadClickListener(SeatInfoDialogHelper.SeatInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openUserCenter();
    }
}
