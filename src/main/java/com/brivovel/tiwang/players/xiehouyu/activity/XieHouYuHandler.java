/*
 * Runs the deferred UI steps of XieHouYuActivity by message code, reading its sound player, game
 * view and result view directly.
 */
package com.brivovel.tiwang.players.xiehouyu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivovel.tiwang.R;

/**
 * Sound and result-dialog messages of XieHouYuActivity.
 */
class XieHouYuHandler extends Handler {
    final XieHouYuActivity activity;

    XieHouYuHandler(XieHouYuActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 912:
                activity.soundPlayer.playSound(R.raw.money);
                break;
            case 916:
                // The animation is cleared first so it does not keep the button drawn after it is
                // made invisible.
                activity.gameView.getBtnAnswer().clearAnimation();
                activity.gameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                break;
            case 917:
                // Checked again because 917 runs 500 ms after being posted, and by then the dialog
                // may have closed or the reward been granted.
                if (activity.canDoubleReward()) {
                    activity.resultView.showDoubleReward(true, true);
                }
                break;
            case 918:
                // Does nothing when no result is showing.
                if (activity.resultView != null && activity.resultView.isShowing()) {
                    activity.resultView.hideDoubleViews();
                }
                break;
        }
    }
}
