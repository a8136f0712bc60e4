/*
 * Runs on the looper of the thread that creates it and, for the update message posted by
 * applySeasonRank, pushes the activity's current top ranks into the list adapter and hides the
 * loading indicator.
 */
package com.brivovel.tiwang.activity.season;

import android.os.Handler;
import android.os.Message;

class RankMessageHandler extends Handler {
    final SeasonRankActivity activity;

    RankMessageHandler(SeasonRankActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 8194: rank data was updated
        if (message.what == 8194) {
            this.activity.rankAdapter.setItems(this.activity.topRanks);
            this.activity.dismissLoading();
        }
    }
}
