/*
 * Confirm handler for the gold-only hint dialog: it charges the precomputed cost and shows the
 * tips text; cancel does nothing.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.dialog.DialogResult;

class HintSubmitListener implements TipDialogManager.TipDialogBtnOnClickListener {
    final OgBlackMathActivity activity;
    /**
     * Cost from showTipsDialog, either 60% of the basic penalty or the preview penalty, checked
     * against the balance before the dialog opened.
     */
    final int goldCost;

    HintSubmitListener(OgBlackMathActivity activity, int goldCost) {
        this.activity = activity;
        this.goldCost = goldCost;
    }

    @Override
    public void onSubmit(DialogResult dialogResult) {
        activity.deductGold(-goldCost);
        DialogHelper.showAlertMessage(activity.activity, "解题思路：" + activity.currentModel.getTips());
    }

    @Override
    public void onCancel(DialogResult dialogResult) {

    }
}
