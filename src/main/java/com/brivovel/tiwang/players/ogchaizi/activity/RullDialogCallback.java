/*
 * Pressing the rules dialog's positive button stores true under the key that setupStrokeView
 * reads, so the dialog stops opening automatically. The negative button stores nothing.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.user.SharedPrefUtil;

class RullDialogCallback implements DialogActionListener {
    final ChaiZiGameActivity activity;

    RullDialogCallback(ChaiZiGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public  void onPositive(DialogHandle e) {
        // This literal must equal rullShownKey in ChaiZiGameActivity.
        SharedPrefUtil.saveSharedValue(activity.activity, "spkey_isshowed_chaizigame_rull",true);
    }

    @Override
    public  void onNegative(DialogHandle e) {
    }
}
