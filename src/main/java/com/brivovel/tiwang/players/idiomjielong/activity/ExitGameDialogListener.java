/*
 * Reacts to the exit-game confirmation dialog: the negative button exits the game, while the
 * positive button has no action, so the player stays in the game.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

final class ExitGameDialogListener implements DialogActionListener {

    private final IdiomJieLongActivity activity;

    ExitGameDialogListener(IdiomJieLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
    }

    @Override
    public void onNegative(DialogHandle dialog) {
        activity.exitGame();
    }
}
