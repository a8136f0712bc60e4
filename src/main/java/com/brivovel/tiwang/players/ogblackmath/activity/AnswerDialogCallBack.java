/*
 * Handles the choice made in the gold-or-video dialog for revealing the full answer. Video marks a
 * pending answer reveal and plays an ad, while gold is charged at once and the answer with tips is
 * shown.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

/**
 * 答案对话框
 */
class AnswerDialogCallBack implements TipDialogs.DialogCallBack {
    final OgBlackMathActivity activity;

    AnswerDialogCallBack(OgBlackMathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideo() {
        //观看视屏广告成功后，显示答案
        activity.revealType = 2;
        // revealType 2 (TYPE_ANSWER) is set before the ad starts because onAdRewarded reads it to
        // build the answer message and then resets it.
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logGameTypeTiShi(activity.gameType);
    }

    @Override
    public void onGoldPaid(int disBadgePrice) {
        // The price is negated because deductGold adds its argument to the balance, so a price of
        // 20 becomes -20.
        activity.deductGold(-disBadgePrice);
        DialogHelper.showAlertMessage(activity.activity,
                "正确答案：" + activity.currentModel.getAnswer() + " \n解题思路：" + activity.currentModel.getTips());
    }

    @Override
    public void onCancel() {

    }
}
