/*
 * Adapts the level pager's callbacks to BLevelActivity: the pager gets each item view from the
 * activity, reports page changes to setCurrentPage, and passes item clicks with their position and
 * id to onLevelSelected.
 */
package com.brivovel.tiwang.players.base;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.ui.view.level.BLevelItemView;
import com.brivovel.tiwang.ui.view.level.LevelsView;

class BLevelPagerListener implements LevelsView.LevelsViewPagerListener {

    final BLevelActivity activity;

    BLevelPagerListener(BLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public BLevelItemView createItemView() {
        // Item views are supplied by createLevelItemView.
        return activity.createLevelItemView();
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's page index is passed on unchanged.
        activity.setCurrentPage(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onLevelSelected(parent, view, position, id);
    }
}
