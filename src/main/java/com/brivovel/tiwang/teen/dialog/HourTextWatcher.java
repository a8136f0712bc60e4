/*
 * Recomputes the total shown in the daily-time dialog on every change to the hour field; only
 * onTextChanged does anything, the before and after callbacks are left empty.
 */
package com.brivovel.tiwang.teen.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class HourTextWatcher implements TextWatcher {
    final UpdateDayTimeDialog.EditDialog dialog;

    HourTextWatcher(UpdateDayTimeDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each keystroke, so the total label follows the field as it is typed.
        dialog.refreshTotalTime();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
