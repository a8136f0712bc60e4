/*
 * Logs the id of each newly checked option in the RadioListDialogs dialog; it does nothing else
 * and never reads the stored dialog.
 */
package com.brivovel.tiwang.circle.view.dialog;

import android.widget.RadioGroup;

import app.ntp.time.LogUtils;

class RadioListCheckListener implements RadioGroup.OnCheckedChangeListener {
    final RadioListDialogs.EditDialog dialog;

    RadioListCheckListener(RadioListDialogs.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        LogUtils.debug("onCheckedChanged   " + radioButtonId);
    }
}
