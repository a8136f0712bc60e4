/*
 * Routes the two buttons of a confirm dialog for the quiz screen. Confirming asks the owning
 * activity to open the experience level screen, and declining does nothing.
 */
package com.brivovel.tiwang.crazyqa.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.activity.level.AddExpLevelActivity;

class AddExpDialogCallback implements DialogActionListener {
    final CrazyQaActivity activity;
    AddExpDialogCallback(CrazyQaActivity a){activity=a;}
    @Override
    public void onPositive(DialogHandle dialog) {
        activity.openActivity(AddExpLevelActivity.class);
    }

    @Override
    public void onNegative(DialogHandle dialog) {

    }
}
