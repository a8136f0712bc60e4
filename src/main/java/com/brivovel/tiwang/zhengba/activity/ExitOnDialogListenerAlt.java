/*
 * Same behaviour as ExitOnDialogListener: both the negative and the positive button finish the
 * quiz activity, so either choice leaves the screen.
 */
package com.brivovel.tiwang.zhengba.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class ExitOnDialogListenerAlt implements DialogActionListener{
    final ZhengBaActivity activity;

    ExitOnDialogListenerAlt(ZhengBaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(DialogHandle handle) {
        activity.finish();
    }

    @Override
    public void onPositive(DialogHandle handle) {
        activity.finish();
    }
}
