/*
 * Dialog listener whose confirm action opens the gold screen; the cancel action does nothing.
 */
package com.brivovel.tiwang.chat.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.activity.userinfo.GoldActivity;

class GoldRedirectListener implements DialogActionListener {
    final WorldChatActivity activity;

    GoldRedirectListener(WorldChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        activity.openActivity(GoldActivity.class);
    }

    @Override
    public void onNegative(DialogHandle handle) {

    }
}
