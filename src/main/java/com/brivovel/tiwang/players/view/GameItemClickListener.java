/*
 * Forwards a tap on one game's view to the item listener held by MoreGamesView, passing the item
 * view and GameItem fixed at construction.
 */
package com.brivovel.tiwang.players.view;

import android.view.View;

import com.brivovel.tiwang.players.view.helper.GameItem;

/**
 * Reports a tap on one game of MoreGamesView to its item listener, when one is set.
 */
class GameItemClickListener implements View.OnClickListener {
    final MoreGamesView gamesView;
    final View itemView;
    final GameItem item;

    GameItemClickListener(MoreGamesView gamesView, View itemView, GameItem item) {
        this.gamesView = gamesView;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so one set after the views were bound still gets the
        // tap.
        if (gamesView.itemClickListener != null) {
            gamesView.itemClickListener.onItemClick(itemView, item);
        }
    }
}
