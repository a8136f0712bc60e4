/*
 * Decides when the no-stamina dialog closes whether XieYinGengActivity goes on or ends, reading
 * the count from TiLiManager at that moment.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import android.content.DialogInterface;

import com.brivovel.tiwang.xieyin.stamina.TiLiManager;

/**
 * After the no-stamina dialog: with stamina back the level is loaded again, otherwise the game
 * closes.
 */
class TiliDialogDismissListener implements DialogInterface.OnDismissListener {
    final XieYinGengActivity activity;

    TiliDialogDismissListener(XieYinGengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any count above zero reloads the level, including stamina regained while the dialog was
        // up. Zero or less ends the game.
        if (TiLiManager.getTiLiNum() > 0) {
            activity.sendUiRefresh();
        } else {
            activity.finishGame();
        }
    }
}
