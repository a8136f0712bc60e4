/*
 * Reads activity.rankList and rankTitleType at the moment the message is handled, so the activity
 * must fill them before sending 101; unknown codes are ignored.
 */
package com.brivovel.tiwang.players.rank.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 101 shows the loaded list in the adapter and ends the loading state; 102 hides the rank tip.
 */
class RankHandler extends Handler {

    final RankActivity activity;

    RankHandler(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                activity.rankAdapter.updateList(activity.rankList, activity.rankTitleType);
                activity.dismissLoading();
                break;
            case 102:
                activity.tvRankTip.setVisibility(android.view.View.GONE);
                break;
        }
    }
}
