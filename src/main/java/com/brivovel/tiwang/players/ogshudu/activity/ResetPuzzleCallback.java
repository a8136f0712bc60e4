/*
 * Resets the current puzzle once it is paid for through the tip dialog. A video records pending
 * action 2 and starts the ad. Gold deducts the cost, reloads the question, reports the remaining
 * balance and refreshes the gold display.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class ResetPuzzleCallback implements TipDialogs.DialogCallBack {
    final ShuDuGameActivity activity;

    ResetPuzzleCallback(ShuDuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideo() {
        // Set before the ad starts, so the value 2 is already stored when the reward is handled.
        activity.pendingAction = 2;
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logVideoShowType(activity.gameType, 6);
    }

    @Override
    public void onGoldPaid(int goldCost) {
        UserInfoHelper.addGold(-goldCost);
        activity.soundPlayer.playSound(R.raw.money);
        activity.refreshQuestion();
        String info = "题目已重置，扣除" + goldCost + "金币，剩余" + UserInfoHelper.getGold2() + "金币";
        DialogHelper.showAlertMessage(activity.activity, info);
        activity.showGold();
    }

    @Override
    public void onCancel() {
    }
}
