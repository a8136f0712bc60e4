/*
 * Click listener bound to one grid cell that passes the tapped view, with that cell's row and
 * column, to the game view's onCellClick.
 */
package com.brivovel.tiwang.players.idiomjielong.view;

import android.view.View;

class CellClickListener implements android.view.View.OnClickListener {

    final JieLongGameView gameView;
    final int row;
    final int column;

    CellClickListener(JieLongGameView gameView, int row, int col) {
        this.gameView = gameView;
        this.row = row;
        this.column = col;
    }

    @Override
    public void onClick(View view) {
        gameView.onCellClick(view, row, column);
    }

}
