/*
 * Click handler for the auto draft switch. It toggles for free when auto draft is already on or
 * was already unlocked for this level. Otherwise it opens a payment dialog whose callback is
 * DraftEnableCallback.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import android.view.View;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.ui.dialog.TipDialogs;

class DraftSwitchListener implements View.OnClickListener {

    final ShuDuGameActivity activity;

    DraftSwitchListener(ShuDuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // draftLevel equal to level means the feature was already paid for on this level, so it
        // can be switched again without charge.
        if (activity.boardView.autoDraftMode || activity.draftLevel == activity.level) {
            activity.toggleDraft();
            return;
        }
        boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
        int gold_cost = 200;
        if (isAdLoaded) {
            // With a video ready the cost becomes -1 and is passed as both cost arguments. Without
            // one the cost stays 200, and the text offers deducting 200 gold.
            gold_cost = -1;
        }
        String desc = (isAdLoaded ? "观看视频" : "扣除" + gold_cost + "金币") + "打开自动标记功能更有利于答题哟,开启后本关答题中有效（即关闭后可重新直接开启）";
        TipDialogs.showGold(activity.activity, isAdLoaded, gold_cost, gold_cost, desc, new DraftEnableCallback(this));
    }

}
