/*
 * Forwards the progress tick, message 101, to SRecordingDialog.updateProgress, which reschedules
 * it every second while recording; other message codes are ignored. It is built with the
 * no-argument Handler constructor, so it binds to the looper of the thread that creates the
 * dialog.
 */
package com.brivovel.tiwang.control.singlechat.view;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {

    final RecordingDialogUtil.SRecordingDialog dialog;

    RecordHandler(RecordingDialogUtil.SRecordingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 101: progress update message of the recording dialog
        if (msg.what == 101) {
            dialog.updateProgress();
        }
    }
}
