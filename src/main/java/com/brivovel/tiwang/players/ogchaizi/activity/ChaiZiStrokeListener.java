/*
 * Receives stroke view callbacks for the game activity. A clear request wipes the activity's
 * stroke view, the end of writing is only logged, and touch events are ignored.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import android.view.MotionEvent;

import com.brivovel.tiwang.players.ogchaizi.view.chaizigame.CZStrokeView;

import app.ntp.time.LogUtil;

class ChaiZiStrokeListener implements CZStrokeView.Listener {

    final ChaiZiGameActivity activity;

    ChaiZiStrokeListener(ChaiZiGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStrokeTouch(MotionEvent motionEvent) {
    }

    @Override
    public void onClearRequested() {
        activity.strokeView.clearStrokes();
    }

    @Override
    public void onWritingFinished() {
        LogUtil.debug(activity.tag, "CZStrokeView finishedWriting");
    }
}
