/*
 * Drives the NoTiLiDialog countdown. Each message whose what is 101, the dialog's MSG_COUNTDOWN,
 * calls updateViews, which may post the next message one second later. Other messages are ignored.
 */
package com.brivovel.tiwang.tili.dialog;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class TiliCountdownHandler extends Handler {

    final TiliDialogs.NoTiLiDialog dialog;

    TiliCountdownHandler(TiliDialogs.NoTiLiDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);

        // 101：NoTiLiDialog 的倒计时消息
        if (msg.what == 101) {
            dialog.updateViews();
        }
    }
}
