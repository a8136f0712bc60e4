package com.brivovel.tiwang.control.singlechat.view;

import android.content.DialogInterface;

import app.ntp.time.LogUtil;

class RecordDismissListener implements DialogInterface.OnDismissListener {

    final RecordingDialogUtil.SRecordingDialog dialog;

    RecordDismissListener(RecordingDialogUtil.SRecordingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 101: progress update message of the recording dialog
        this.dialog.handler.removeMessages(101);
        // Stops a recording still held, deletes it if it was never sent, then frees the player.
        this.dialog.recorder.stopRecord();
        this.dialog.clearTempDir();
        this.dialog.release();
        LogUtil.error(RecordingDialogUtil.TAG + " onDismiss*********************");
    }

}
