/*
 * Listener passed to the rule dialog in ShuDuGuideActivity. Both buttons do nothing here, so
 * closing the dialog leaves the guide step unchanged.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

class GuideDialogCallback implements DialogActionListener {

    final ShuDuGuideActivity activity;

    GuideDialogCallback(ShuDuGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialogControl) {

    }

    @Override
    public void onNegative(DialogHandle dialogControl) {

    }

}
