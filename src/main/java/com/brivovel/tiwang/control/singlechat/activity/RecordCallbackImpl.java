/*
 * Forwards a finished voice recording from the recording dialog to SMiChatActivity.sendMessage as
 * a "type_sc_record" message. The file names, full path and length in seconds are passed on
 * unchanged.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import com.brivovel.tiwang.control.singlechat.view.RecordingDialogUtil;

class RecordCallbackImpl implements RecordingDialogUtil.RecordDialogCallBack {
    final SMiChatActivity activity;

    RecordCallbackImpl(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordFinished(String filePath, String filename, String recordFullPath, int seconds) {
        activity.sendMessage(filePath, "type_sc_record", filename, recordFullPath, seconds);
    }
}
