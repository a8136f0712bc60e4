/*
 * Confirmation for leaving a community. A positive answer sends the leave request for the current
 * community id through existCommunity, and CmuQuitResultCallback handles the reply. Cancelling
 * does nothing.
 */
package com.brivovel.tiwang.community.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.server.server.ServerUtil;

/** 退出社区确认对话框回调类。 */
class CmuQuitConfirmCallback implements DialogActionListener {
    final CmuMessageActivity activity;
    CmuQuitConfirmCallback(CmuMessageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPositive(DialogHandle dialog) {
        ServerUtil.existCommunity("" + activity.community.getId(), new CmuQuitResultCallback(this));
    }
    @Override
    public void onNegative(DialogHandle dialog) { }
}
