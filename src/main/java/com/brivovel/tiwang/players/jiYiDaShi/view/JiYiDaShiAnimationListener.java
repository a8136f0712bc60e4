/*
 * Runs a two-step countdown on the dialog's countdown text and starts the next game phase when it
 * ends. Each end of the scale animation moves countdownType from 2 to 1, which sets a start label
 * and replays the animation. The next end moves it from 1 to 0, which hides the text and starts
 * memorizing or answering. One full countdown is therefore two runs of the same animation.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.view.View;
import android.view.animation.Animation;

import app.ntp.time.LogUtil;

class JiYiDaShiAnimationListener implements Animation.AnimationListener {
    final JiYiDaShiDialog.GameDialog dialog;

    JiYiDaShiAnimationListener(JiYiDaShiDialog.GameDialog gameDialog) {
        dialog = gameDialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LogUtil.debug("JiYiDaShiDialog onAnimationEnd countDownType=" + dialog.countdownType + "  gameType=" + dialog.gameState);
        // Only gameState picks the label and the phase. STATE_PREPARING leads to memorizing, and
        // any other state, such as STATE_SELECTING, leads to answering.
        if (dialog.countdownType == 2) { //准备完毕
            dialog.countdownType = 1;
            if (dialog.gameState == JiYiDaShiDialog.GameDialog.STATE_PREPARING) {
                dialog.countdownText.setText("开始记忆");
            } else {
                dialog.countdownText.setText("开始选择");
            }
            dialog.countdownText.startAnimation(dialog.scaleAnimation);
        } else if (dialog.countdownType == 1) {
            dialog.countdownType = 0;
            dialog.countdownText.setVisibility(View.GONE);
            dialog.countdownText.clearAnimation();
            // 开始记忆或答题
            if (dialog.gameState == JiYiDaShiDialog.GameDialog.STATE_PREPARING) {
                dialog.startMemorizing();
            } else {
                dialog.startAnswering();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
