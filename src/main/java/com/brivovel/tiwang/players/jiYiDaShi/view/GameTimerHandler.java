/*
 * Message loop for the memory game's timers: what 101 fires the memorize timeout, 102 refreshes
 * the used time and 103 redraws the countdown. Messages 102 and 103 re-post themselves, so each
 * loop lasts only while the dialog's gameState holds its matching value and stops once that
 * changes.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class GameTimerHandler extends Handler {
    final JiYiDaShiDialog.GameDialog gameDialog;

    GameTimerHandler(JiYiDaShiDialog.GameDialog dialog) {
        this.gameDialog = dialog;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 101:
                this.gameDialog.onMemorizeTimeout();
                return;
            case 102:
                this.gameDialog.updateUsedTime();
                if (this.gameDialog.gameState == 4) {
                    // Re-posts every 300 ms; once gameState leaves 4, nothing is queued and the
                    // loop ends.
                    this.gameDialog.handler.sendEmptyMessageDelayed(102, 300L);
                    return;
                }
                return;
            case 103:
                // Remaining memorize time in seconds, clamped at zero
                long elapsed = System.currentTimeMillis() - this.gameDialog.memorizeStartTime;
                // For example, a 5000 ms limit with 1200 ms elapsed shows 3.80.
                float remainingSeconds = ((float) this.gameDialog.getTimeLimit() - elapsed) / 1000.0f;
                String countdownText = "倒计时：" + String.format("%.2f", Float.valueOf(remainingSeconds <= 0.0f ? 0.0f : remainingSeconds)) + "秒";
                this.gameDialog.timeText.setText(countdownText);
                if (this.gameDialog.gameState == 2) {
                    this.gameDialog.handler.sendEmptyMessageDelayed(103, 200L);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
