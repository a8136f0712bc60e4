/*
 * Confirm-button handler for TipDialogManager dialogs. When the check box is visible, it saves the
 * inverse of its checked state through AlertPreferenceUtils.setGoldPayEnabled, then calls onSubmit
 * and dismisses the dialog if the flag says so.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Activity;
import android.view.View;

import app.utils.device.AlertPreferenceUtils;

import com.brivovel.tiwang.dialog.DialogResult;

class TipSubmitClickListener implements View.OnClickListener {
    final TipDialogManager.TipDialog dialog;
    final Activity activity;
    final TipDialogManager.TipDialogBtnOnClickListener listener;
    final TipDialogManager outer;
    final boolean dismissOnClick;

    TipSubmitClickListener(TipDialogManager outer, TipDialogManager.TipDialog dialog, Activity activity, TipDialogManager.TipDialogBtnOnClickListener listener, boolean dismissOnClick) {
        this.outer = outer;
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void onClick(View v) {
        // A hidden box leaves the preference untouched. When the box is visible, checked stores
        // false and unchecked stores true.
        if (dialog.againCheckBox.getVisibility() == View.VISIBLE) {
            boolean isAgain = dialog.againCheckBox.getVisibility() == View.VISIBLE
                    && dialog.againCheckBox.isChecked();

            AlertPreferenceUtils.setGoldPayEnabled(activity, !isAgain);
        }
        // onSubmit runs after the preference write and before any dismiss.
        listener.onSubmit(new DialogResult(dialog));

        if (dismissOnClick) {
            dialog.dismiss();
        }
    }
}
