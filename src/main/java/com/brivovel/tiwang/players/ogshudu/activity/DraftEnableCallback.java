/*
 * Handles the two ways of paying for auto draft marking offered by DraftSwitchListener. Paying
 * with a video only records the pending action and starts the ad. Paying with gold toggles draft
 * at once, deducts the gold and shows the remaining balance.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class DraftEnableCallback implements TipDialogs.DialogCallBack {
    final DraftSwitchListener parent;

    DraftEnableCallback(DraftSwitchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onVideo() {
        // Stored before the ad starts, so the value 1 is already in place when the activity
        // handles the reward.
        parent.activity.pendingAction = 1;
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logVideoShowType(parent.activity.gameType, 5);
    }

    @Override
    public void onGoldPaid(int goldCost) {
        parent.activity.toggleDraft();
        UserInfoHelper.addGold(-goldCost);
        DialogHelper.showAlertMessage(parent.activity.activity, "自动草稿标记功能已开启，已扣除" + goldCost + "金币，剩余：" + UserInfoHelper.getGold2() + "金币");
    }

    @Override
    public void onCancel() {
    }
}
