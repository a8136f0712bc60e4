/*
 * Confirmation listener for a tip dialog: submitting shows the hint answer for the option index
 * captured at construction, and cancelling does nothing at all.
 */
package com.brivovel.tiwang.zhengba.activity;

import com.brivovel.tiwang.dialog.DialogResult;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;

class SubmitAtIndexListener implements TipDialogManager.TipDialogBtnOnClickListener {final ZhengBaActivity activity;final int optionIndex;
    SubmitAtIndexListener(ZhengBaActivity activity, int optionIndex) {
        this.activity = activity;
        this.optionIndex = optionIndex;
    }

    @Override
    public void onSubmit(DialogResult data) {
        activity.showHintAnswer(optionIndex);
    }

    @Override
    public void onCancel(DialogResult data) {
    }
}
