/*
 * Dialog listener for the quiz activity that finishes the activity only on the positive button;
 * the negative button leaves the activity running.
 */
package com.brivovel.tiwang.zhengba.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class ExitOnBackListener implements DialogActionListener{
final ZhengBaActivity activity;
    ExitOnBackListener(ZhengBaActivity activity){
        this.activity = activity;
    }
    @Override
    public void onNegative(DialogHandle handle) {
    }

    @Override
    public void onPositive(DialogHandle handle) {
        activity.finish();
    }
}
