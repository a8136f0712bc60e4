/*
 * Confirms a paid hint. Confirming shows the answer and charges the coin cost fixed when the
 * dialog opened; cancelling charges nothing and shows nothing.
 */
package com.brivovel.tiwang.players.suijiGame.activity;

import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.dialog.DialogResult;

class HintConfirmListener implements TipDialogManager.TipDialogBtnOnClickListener {
    final SuiJiGameActivity activity;
    final int coinCost;

    HintConfirmListener(SuiJiGameActivity activity, int coinCost) {
        this.activity = activity;
        this.coinCost = coinCost;
    }

    @Override
    public void onSubmit(DialogResult dialog) {
        activity.showAnswerWithCost(coinCost);
    }

    @Override
    public void onCancel(DialogResult dialog) {
    }

}
