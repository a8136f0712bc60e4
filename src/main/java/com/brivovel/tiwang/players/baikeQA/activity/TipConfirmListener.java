/*
 * Confirmation callback for the paid hint dialog: the cost showHint computed is fixed when the
 * listener is created and charged by useHint on submit, while cancel charges nothing.
 */
package com.brivovel.tiwang.players.baikeQA.activity;

import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.dialog.DialogResult;

class TipConfirmListener implements TipDialogManager.TipDialogBtnOnClickListener {
    final BaiKeGameActivity activity;
    final int curCost;

    TipConfirmListener(BaiKeGameActivity activity, int curCost) {
        this.activity = activity;
        this.curCost = curCost;
    }

    @Override
    public void onSubmit(DialogResult result) {
        activity.useHint(curCost);
    }

    @Override
    public void onCancel(DialogResult result) {

    }
}
