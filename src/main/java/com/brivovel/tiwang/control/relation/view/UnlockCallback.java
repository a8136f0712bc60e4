/*
 * Receives the choice made in the payment prompt for a relation request and drives the request
 * dialog from it.
 */
package com.brivovel.tiwang.control.relation.view;

import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * Paying for the request: a video ad goes through the caller (it plays the ad and sends the
 * request on reward); gold is checked against the local balance, the request sent, then deducted.
 */
class UnlockCallback implements TipDialogs.DialogCallBack {
    final RelationDialogs.DialogContent dialog;

    UnlockCallback(RelationDialogs.DialogContent dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onVideo() {
        dialog.callBack.onCancel();
    }

    @Override
    public void onGoldPaid(int goldPaid) {
        // Compares against the locally cached gold, and an equal balance passes: 50 gold paying 50
        // goes on, while 30 gold paying 50 stops with the toast. The request is sent first, and
        // then the amount is added as a negative value.
        int gold = UserInfoHelper.getGold2();
        if (gold < goldPaid) {
            dialog.showToast("金币不足" + goldPaid + ",您现在金币：" + gold);
            return;
        }
        dialog.sendRequest();
        UserInfoHelper.addGoldWithReason(-goldPaid, "申请关系");
    }

    @Override
    public void onCancel() {
    }
}
