/*
 * Start button handler that branches on gameState: 2 jumps to answering early, 0 or 5 resets and
 * prepares a new round, and any other state only shows a busy toast.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.view.View;

import app.ntp.time.ToastUtils;

class StartClickListener implements View.OnClickListener {
    final JiYiDaShiDialog.GameDialog gameDialog;

    StartClickListener(JiYiDaShiDialog.GameDialog dialog) {
        this.gameDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int i = this.gameDialog.gameState;
        if (i == 2) {
            this.gameDialog.answerEarly();
        } else if (i == 0 || i == 5) {
            this.gameDialog.resetAndPrepare();
        } else {
            ToastUtils.showShortToast(this.gameDialog.activity, "游戏中，请结束后再开始");
        }
    }
}
