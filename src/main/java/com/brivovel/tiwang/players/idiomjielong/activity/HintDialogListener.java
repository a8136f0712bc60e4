/*
 * Handles the two buttons of the paid-hint dialog. Both dismiss the dialog when one is present,
 * and only submit then asks the activity for a hint charged at the cost fixed at construction.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.dialog.DialogResult;

final class HintDialogListener implements TipDialogManager.TipDialogBtnOnClickListener {

    private final IdiomJieLongActivity activity;
    private final int cost;

    HintDialogListener(IdiomJieLongActivity activity, int cost) {
        this.activity = activity;
        this.cost = cost;
    }

    @Override
    public void onCancel(DialogResult result) {
        if (result != null && result.dialog != null) {
            result.dialog.dismiss();
        }
    }

    @Override
    public void onSubmit(DialogResult result) {
        if (result != null && result.dialog != null) {
            result.dialog.dismiss();
        }
        // Runs even when result or its dialog is null, so a missing dialog never blocks the hint.
        activity.hintWithCoins(cost);
    }
}
