/*
 * Listener for a confirm/cancel dialog tied to one option tag. On confirm it passes that tag, with
 * true, to OgShuLieActivity.checkAnswer.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class OgShuLieCallBack implements DialogActionListener {
    final OgShuLieActivity activity;
    /**
     * Tag of the option the dialog asks about, fixed at construction.
     */
    final String tag;

    OgShuLieCallBack(OgShuLieActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        // Confirm checks the chosen option, and Cancel does nothing.
        activity.checkAnswer(tag, true);
    }

    @Override
    public void onNegative(DialogHandle dialog) {
    }
}
