/*
 * Confirms a vote once the free ones are used up. When callOn is true, the vote is parked in the
 * screen's pendingGood and a video ad is shown, and ArticleDetailVideoAdListener sends the vote on
 * reward. Otherwise the vote is sent paid with gold.
 */
package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.ad.VideoAdManager;

/**
 * Confirmation of a vote after the free ones are used: with a video ready the video is shown and
 * the vote follows its reward (ArticleDetailVideoAdListener); otherwise the vote costs gold.
 */
class ArticleAppraiseAdCallback implements DialogActionListener {
    ArticleAppraiseAdCallback(ArticleDetailActivity this$0, Boolean callOn, boolean isGood) {
        activity = this$0;
        this.callOn = callOn;
        this.isGood = isGood;
    }

    final ArticleDetailActivity activity;
    final Boolean callOn;
    final boolean isGood;

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        if (callOn) {
            // Stored before the ad starts, because the reward callback reads pendingGood from the
            // screen rather than from this object.
            activity.pendingGood = isGood;
            VideoAdManager.getInstance().showAdDirect();
        } else {
            activity.sendVote(isGood, true);
        }
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
