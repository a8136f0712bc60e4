/*
 * Dialog listener for GoldActivity: the positive button opens the app market using this activity's
 * context, and the negative button takes no action.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;
import app.util.device.AppUtils;

class GoldAdListener implements DialogActionListener {
    final GoldActivity activity;

    GoldAdListener(GoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        AppUtils.openAppMarket(this.activity.activity);
    }

    @Override
    public void onNegative(DialogHandle dialog) {
    }
}
