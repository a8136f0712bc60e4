/*
 * Confirm handler for the gold-only answer dialog that opens when no video ad is ready. It charges
 * the cost fixed when the dialog was built, then shows the answer and tips; cancel does nothing.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.dialog.DialogResult;

class AnswerSubmitListener implements TipDialogManager.TipDialogBtnOnClickListener {
    final OgBlackMathActivity activity;
    /**
     * Positive cost from showAnswerDialog, already compared with the balance there; it is negated
     * when charged.
     */
    final int goldCost;

    AnswerSubmitListener(OgBlackMathActivity blackMathActivity, int goldCost) {
        this.activity = blackMathActivity;
        this.goldCost = goldCost;
    }

    @Override
    public void onSubmit(DialogResult dialogResult) {// 正常提交  需要扣除金币
        activity.deductGold(-goldCost);  // 显示答案对话框
        DialogHelper.showAlertMessage(activity.activity,
                "正确答案：" + activity.currentModel.getAnswer() + " \n解题思路：" + activity.currentModel.getTips());
    }

    @Override
    public void onCancel(DialogResult dialogResult) {

    }
}
