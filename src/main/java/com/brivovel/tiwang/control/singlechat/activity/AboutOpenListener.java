/*
 * Dialog listener whose positive button opens AboutActivity through SMiChatActivity.openActivity.
 * The negative button does nothing.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.activity.userinfo.AboutActivity;

class AboutOpenListener implements DialogActionListener {
    final SMiChatActivity activity;

    AboutOpenListener(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        activity.openActivity(AboutActivity.class);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
