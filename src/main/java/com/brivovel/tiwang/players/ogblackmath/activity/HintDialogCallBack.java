/*
 * Handles the gold-or-video dialog for the solving hint. Video marks a tips reveal and plays an
 * ad, while gold is charged immediately and only the tips are shown, never the answer.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class HintDialogCallBack implements TipDialogs.DialogCallBack {
    final OgBlackMathActivity activity;

    HintDialogCallBack(OgBlackMathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideo() {
        // After the ad, onAdRewarded sees 1 (TYPE_TIPS) and shows only the tips text.
        activity.revealType = 1;// 提示
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logGameTypeTiShi(activity.gameType);
    }

    @Override
    public void onGoldPaid(int disBadgePrice) {
        // disBadgePrice comes from the dialog and is negated because deductGold adds its argument.
        activity.deductGold(-disBadgePrice);
        DialogHelper.showAlertMessage(activity.activity, "解题思路：" + activity.currentModel.getTips());
    }

    @Override
    public void onCancel() {

    }
}
