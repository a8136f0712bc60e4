/*
 * Runs on the thread whose looper it was built with, and acts only on message 0x2002, ignoring any
 * other code. The adapter is made on the first such message and reused after, so later loads
 * refresh the same list view in place.
 */
package com.brivovel.tiwang.players.rank.activity;

import android.os.Handler;
import android.os.Message;

import com.brivovel.tiwang.players.rank.view.OtherGameRankAdapter;

/**
 * 0x2002 shows the loaded list of the game's rank and ends the loading state.
 */
class OtherGameRankHandler extends Handler {

    final OtherGameRankActivity activity;
    private OtherGameRankAdapter adapter;

    OtherGameRankHandler(OtherGameRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0x2002) {
            if (adapter == null) {
                // Built only once; the list view keeps this adapter for the rest of its life.
                adapter = new OtherGameRankAdapter(activity.activity, activity.rankList);
                activity.rankListView.setAdapter(adapter);
            } else {
                // The activity's rankList is read when the message is handled, not when it was
                // sent.
                adapter.updateList(activity.rankList);
            }
            activity.dismissLoading();
        }
    }
}
