/*
 * Routes the release dialog's choice back to the user list. The video choice plays an ad, and the
 * reward from that ad triggers the release elsewhere. The gold choice first checks the balance.
 * Cancelling does nothing.
 */
package com.brivovel.tiwang.control.relation.activity;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogs;

class RelationDialogCallback implements TipDialogs.DialogCallBack {

    final GuanXiUserListActivity activity;

    RelationDialogCallback(GuanXiUserListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onVideo() {
        activity.showAdDirect();
    }

    @Override
    public void onGoldPaid(int goldNum) {

        int gold = UserInfoHelper.getGold2();
        // With too little gold, for example 500 against a 1000 fee, only a toast appears and
        // nothing is released.
        if (gold < goldNum) {
            activity.toast("金币不足" + goldNum + ",您现在金币：" + gold);
            return;
        }
        activity.releaseRelation(goldNum);
    }

    @Override
    public void onCancel() {
    }
}
