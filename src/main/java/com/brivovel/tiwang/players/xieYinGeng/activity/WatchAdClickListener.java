/*
 * Starts a video ad with the activity's context when tapped. This click grants nothing itself.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import android.view.View;

import com.brivovel.tiwang.ad.VideoAdManager;

/**
 * Plays a video ad that refills the stamina.
 */
class WatchAdClickListener implements View.OnClickListener {
    final XYGTiLiRullActivity activity;

    WatchAdClickListener(XYGTiLiRullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoAdManager.getInstance().showAd(activity.activity);
    }
}
