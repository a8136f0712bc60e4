/*
 * Confirm handler for OgShuLieActivity's gold-only answer dialog. It passes its cost, negated, to
 * addGold, then shows the right answer and tips through showResultDialog; cancel does nothing.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.dialog.DialogResult;

class ShuLieSubmitListener implements TipDialogManager.TipDialogBtnOnClickListener {
    final OgShuLieActivity activity;
    /**
     * Positive cost fixed when the dialog was created.
     */
    final int goldCost;

    ShuLieSubmitListener(OgShuLieActivity activity, int goldCost) {
        this.activity = activity;
        this.goldCost = goldCost;
    }

    @Override
    public void onSubmit(DialogResult dialogResult) {
        activity.addGold(-goldCost);//扣除金币
        activity.showResultDialog("正确答案：" + activity.currentModel.getRightAnswer() + " \n解题思路：" + activity.currentModel.getTips());
    }

    @Override
    public void onCancel(DialogResult dialogResult) {

    }
}
