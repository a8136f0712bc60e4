/*
 * Turns a press on the record button into starting a recording and the release into stopping it.
 * Returning false leaves the event unconsumed for the button's own handling.
 */
package com.brivovel.tiwang.control.singlechat.view;

import android.view.MotionEvent;
import android.view.View;

class RecordTouchListener implements View.OnTouchListener {

    final RecordingDialogUtil.SRecordingDialog dialog;

    RecordTouchListener(RecordingDialogUtil.SRecordingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dialog.onPressStart();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !dialog.stoppedByTimeout) {
            dialog.stopRecord();
        }
        return false;
    }

}
