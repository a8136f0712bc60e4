/*
 * Dialog listener that finishes the quiz activity whichever of the two buttons is pressed, so
 * neither choice keeps the user on that screen.
 */
package com.brivovel.tiwang.zhengba.activity;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class ExitOnDialogListener implements DialogActionListener{final ZhengBaActivity activity;
    ExitOnDialogListener(ZhengBaActivity activity){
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
