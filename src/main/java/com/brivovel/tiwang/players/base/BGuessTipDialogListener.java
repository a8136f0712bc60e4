package com.brivovel.tiwang.players.base;

import com.brivovel.tiwang.dialog.DialogResult;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;

/**
 * Binds the hint cost to a tip dialog; confirming reveals one answer character for that cost.
 */
class BGuessTipDialogListener implements TipDialogManager.TipDialogBtnOnClickListener {

    final BGuessActivity activity;

    final int index;

    BGuessTipDialogListener(BGuessActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSubmit(DialogResult result) {
        activity.revealAnswer(this.index);
    }

    @Override
    public void onCancel(DialogResult result) {
    }
}
