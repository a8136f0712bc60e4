/*
 * Turns a spinner pick into a rank load: the position indexes allSeasons directly, the chosen
 * season becomes the activity's currentSeason, and its id is sent to loadSeasonRank as a string.
 * Clearing the selection does nothing.
 */
package com.brivovel.tiwang.activity.season;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.model.season.Season;

class SeasonSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SeasonRankActivity activity;

    SeasonSpinnerListener(SeasonRankActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Season season = activity.allSeasons.get(position);
        activity.currentSeason = season;
        activity.loadSeasonRank(season.getId() + "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
