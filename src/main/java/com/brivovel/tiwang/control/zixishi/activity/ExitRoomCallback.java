/*
 * Dialog listener for the jump prompt: confirming shows the loading indicator and asks the server
 * for the user's own seat, and MySeatInfoCallback handles the answer. Cancelling does nothing.
 */
package com.brivovel.tiwang.control.zixishi.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.server.server.ServerUtil;

class ExitRoomCallback implements DialogActionListener {
    final ZXRoomDeskListActivity activity;

    ExitRoomCallback(ZXRoomDeskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        activity.showLoading();
        ServerUtil.getMyZxSeatInfo(new MySeatInfoCallback(this));
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
