/*
 * Click handler that ignores which view was clicked and calls eraseCell on the game activity's
 * board view.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import android.view.View;

class BoardClickListener implements View.OnClickListener {
    final ShuDuGameActivity activity;

    BoardClickListener(ShuDuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.boardView.eraseCell();
    }
}
