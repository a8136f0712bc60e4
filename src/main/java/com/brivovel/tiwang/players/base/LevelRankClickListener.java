/*
 * Opens OtherGameRankActivity on click, using activity.activity as the intent's context and
 * passing the LevelActivity's game type key under the "gameTypeKey" extra.
 */
package com.brivovel.tiwang.players.base;

import android.content.Intent;
import android.view.View;

import com.brivovel.tiwang.players.rank.activity.OtherGameRankActivity;

class LevelRankClickListener implements View.OnClickListener {

    final LevelActivity activity;

    LevelRankClickListener(LevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent nowIntent = new Intent(activity.activity, OtherGameRankActivity.class);
        nowIntent.putExtra("gameTypeKey", activity.gameType.getKey());
        activity.startActivity(nowIntent);
    }
}
