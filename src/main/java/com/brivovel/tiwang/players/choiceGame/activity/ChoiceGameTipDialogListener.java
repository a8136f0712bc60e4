/*
 * Listener for a tip dialog tied to one question index, fixed at construction. Confirming opens
 * the activity's answer dialog for that index, and cancelling does nothing.
 */
package com.brivovel.tiwang.players.choiceGame.activity;

import com.brivovel.tiwang.dialog.DialogResult;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;

class ChoiceGameTipDialogListener implements TipDialogManager.TipDialogBtnOnClickListener {

    final ChoiceGameActivity activity;
    final int index;

    ChoiceGameTipDialogListener(ChoiceGameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSubmit(DialogResult dialogResult) {
        // 显示答案
        activity.showAnswerDialog(index);
    }

    @Override
    public void onCancel(DialogResult dialogResult) {
    }
}
