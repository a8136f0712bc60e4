/*
 * Dialog action listener bound to a BGuessActivity whose positive and negative callbacks are both
 * empty, so neither button changes any state.
 */
package com.brivovel.tiwang.players.base;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

class BGuessLoadListener implements DialogActionListener {

    final BGuessActivity activity;

    BGuessLoadListener(BGuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
    }
}
