/*
 * Receives the captcha result for a pending report. On success it resets the shared submit
 * counter, opens the prepared report intent and closes the game screen. On failure nothing happens
 * and the player stays on the game screen.
 */
package com.brivovel.tiwang.players.suijiGame.activity;

import android.content.Intent;

import app.dialog.DialogHandle;

import com.brivovel.tiwang.ui.dialog.CaptchaDialogs;

class CaptchaCallback implements CaptchaDialogs.BCaptchaDialogCallBack {
    final SuiJiGameActivity activity;
    final Intent intent;

    CaptchaCallback(SuiJiGameActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAnswerChecked(DialogHandle dialogHandle, boolean isSuccess) {
        if(isSuccess) {
            SuiJiGameActivity.submitCount=0;
            activity.startActivity(intent);
            activity.finish();
        }
    }
    @Override
    public void onAnswer(DialogHandle dialogHandle) {
    }
}
