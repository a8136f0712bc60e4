/*
 * Drives the clock in the teen-mode opening dialog: each MSG_REFRESH_TIME message stores the
 * current time in the shared startTimeMillis, writes it formatted into the dialog's time label,
 * and posts the same message again 3 seconds later, so the loop repeats until the dialog removes
 * it.
 */
package com.brivovel.tiwang.teen.dialog;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ntp.time.DateUtil;

class TimeRefreshHandler extends Handler {
    final TeenOpenDialog.EditDialog dialog;

    TimeRefreshHandler(TeenOpenDialog.EditDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == TeenOpenDialog.EditDialog.MSG_REFRESH_TIME) {
            TeenOpenDialog.EditDialog.startTimeMillis = System.currentTimeMillis();
            String nowTime = DateUtil.formatChineseMinute2(TeenOpenDialog.EditDialog.startTimeMillis);
            dialog.timeTipText.setText("当前时间：" + nowTime + "，请确保时间正确");
            dialog.handler.sendEmptyMessageDelayed(TeenOpenDialog.EditDialog.MSG_REFRESH_TIME, 3000);
        }
    }
}
