/*
 * Sets publicEnabled true only when the chosen option text equals 公开 exactly, ignoring its
 * position, then redraws the privacy text through refreshPublicText.
 */
package com.brivovel.tiwang.circle.activity;

import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;

class WritePyqPrivacyCallBack implements RadioListDialogs.DialogCallBack {
    final WritePyqActivity activity;

    WritePyqPrivacyCallBack(WritePyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int position, String text) {
        activity.publicEnabled = text.equals("公开");
        activity.refreshPublicText();
    }
}
