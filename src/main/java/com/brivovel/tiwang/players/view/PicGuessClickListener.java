/*
 * Ties one option index to a PicGuessGameView: a click first clears the answer at that position,
 * then passes the clicked view and the position to the view's callBack when one is set.
 */
package com.brivovel.tiwang.players.view;

import android.view.View;

/**
 * Click listener for the option at a given position in PicGuessGameView.
 */
class PicGuessClickListener implements View.OnClickListener {

    final PicGuessGameView picGuessView;
    final int position;

    PicGuessClickListener(PicGuessGameView picGuessView, int position) {
        this.picGuessView = picGuessView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        picGuessView.clearAnswer(position);
        if (picGuessView.callBack != null) {
            picGuessView.callBack.onWordClick(v, position);
        }
    }

}
