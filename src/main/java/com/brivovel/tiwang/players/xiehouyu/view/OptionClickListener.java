/*
 * Click handler for one answer slot: it empties that slot through the game view, then reports the
 * slot index to the view's callback if one is set.
 */
package com.brivovel.tiwang.players.xiehouyu.view;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    /**
     * Index into the view's answerSlots array, fixed when buildAnswerSlots creates the listener.
     */
    final int slotIndex;
    final XieHouYuGameView gameView;

    OptionClickListener(XieHouYuGameView gameView, int slotIndex) {
        this.gameView = gameView;
        this.slotIndex = slotIndex;
    }

    @Override
    public void onClick(View view) {
        // Clearing comes first, so the callback sees the slot already emptied and selected.
        gameView.clearSlot(slotIndex);

        if (gameView.callBack != null) {
            gameView.callBack.onOptionClick(view, slotIndex);
        }
    }
}
