/*
 * Opens the culture game behind a clicked row: the row position picks the entry in the fragment's
 * cultureGames list, which GameListManager opens with the fragment's activity.
 */
package com.brivovel.tiwang.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.game.level.GameListManager;

class CultureGameClickListener implements AdapterView.OnItemClickListener {
    final MoreGameFragment fragment;

    CultureGameClickListener(MoreGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes cultureGames directly, so that list must keep the same order as the
        // rows shown.
        GameListManager.getInstance().openGame(fragment.getActivity(), fragment.cultureGames.get(position));
    }
}
