/*
 * Handles the confirm dialog shown before a paid hint. Confirming gives the hint only when the
 * player's gold covers the activity's goldCost; otherwise it shows a shortage tip. Cancelling does
 * nothing.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.dialog.DialogResult;

class ChaiZiTipDialogCallback implements TipDialogManager.TipDialogBtnOnClickListener {
    final ChaiZiGameActivity activity;

    ChaiZiTipDialogCallback(ChaiZiGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public  void onSubmit(DialogResult listener) {

        int gold= UserInfoHelper.getGold2();

        // Gold equal to the cost is enough, so 20 gold against a cost of 20 gets the hint.
        if(gold >= activity.goldCost){
            activity.gameController.giveHint();
        }else{
            activity.showGoldTip("提示需要扣除 " + activity.goldCost + " 金币，您的金币不足");
        }
    }

    @Override
    public  void onCancel(DialogResult listener) {
    }
}
