/*
 * Gold-or-video answer reveal bound to OgShuLieActivity. Video sets pendingMode to 2 and plays an
 * ad. Gold passes the negated price to addGold and sends the right answer and tips to
 * showResultDialog.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class ShuLieDialogCallBack implements TipDialogs.DialogCallBack {
    final OgShuLieActivity activity;

    ShuLieDialogCallBack(OgShuLieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideo() {
        //观看视屏广告成功后，显示答案
        activity.pendingMode = 2;
        // This method reveals nothing itself; it only records pendingMode before the ad starts.
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logGameTypeTiShi(activity.gameType);
    }

    @Override
    public void onGoldPaid(int disBadgePrice) {
        activity.addGold(-disBadgePrice);
        activity.showResultDialog("正确答案：" + activity.currentModel.getRightAnswer() + " \n解题思路：" + activity.currentModel.getTips());
    }

    @Override
    public void onCancel() {

    }
}
