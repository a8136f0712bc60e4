/*
 * Grid item handler: every tap plays the click sound, but the card position reaches the dialog
 * only while gameState is 4, so taps in any other state change nothing.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.R;

class LevelItemClickListener implements AdapterView.OnItemClickListener {
    final JiYiDaShiDialog.GameDialog gameDialog;

    LevelItemClickListener(JiYiDaShiDialog.GameDialog dialog) {
        this.gameDialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.gameDialog.soundPlayer.playSound(R.raw.click);
        if (this.gameDialog.gameState == 4) {
            this.gameDialog.onCardClicked(position);
        }
    }
}
