/*
 * Runs after audio permission is granted: it points the recorder at the path chosen in
 * startRecord, starts recording, stamps the start time and schedules the first progress tick one
 * second later. On denial nothing happens, so the dialog stays idle without a recording.
 */
package com.brivovel.tiwang.control.singlechat.view;

import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

import java.util.List;

class RecordPermissionCallback implements PermissionReqUtil.IHasPermission {

    final RecordingDialogUtil.SRecordingDialog dialog;
    final String path;

    RecordPermissionCallback(RecordingDialogUtil.SRecordingDialog dialog, String path) {
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onGranted() {
        dialog.recorder.setOutputPath(path);
        dialog.recorder.startRecord();
        // This has to be set before the tick fires, because updateProgress subtracts it. With
        // startTime left at 0, the elapsed time would be counted from the epoch and the recording
        // would stop at once on timeout.
        dialog.startTime = System.currentTimeMillis();
        // 101: progress update message of the recording dialog
        dialog.handler.sendEmptyMessageDelayed(101, 1000);
        dialog.recordButton.setText("录音中，请说话");
    }

    @Override
    public void onDenied(List<String> per, boolean isNoTip) {
    }
}
