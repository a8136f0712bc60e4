package com.brivovel.tiwang.players.ogblackmath.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class OgShuLieCallBack implements DialogActionListener {
    final OgShuLieActivity activity;
    final String tag;

    OgShuLieCallBack(OgShuLieActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        // Confirm opens the pass dialog with the stored tag, and Cancel does nothing.
        activity.showPassDialog(true, tag);
    }

    @Override
    public void onNegative(DialogHandle dialog) {
    }
}
