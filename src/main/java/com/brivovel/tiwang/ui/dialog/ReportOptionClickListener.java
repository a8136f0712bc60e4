/*
 * Handles a tap on one report reason row: it records the row's index as the dialog's selection and
 * shows only that row's check icon, so one option is selected at a time.
 */
package com.brivovel.tiwang.ui.dialog;

import android.view.View;

class ReportOptionClickListener implements View.OnClickListener {
    final int index;
    final ReportDialog.EditDialog dialog;

    ReportOptionClickListener(ReportDialog.EditDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.selectedOption = index;
        // For example, index 2 leaves the third icon VISIBLE and sets the other three to GONE.
        for (int i = 0; i < dialog.optionChecks.size(); i++) {
            dialog.optionChecks.get(i).setVisibility(dialog.selectedOption == i ? View.VISIBLE : View.GONE);
        }
    }
}
