/*
 * Watches key events on the exit dialog. A Back key-down within two seconds of the HomeActivity's
 * last recorded Back press calls checkPrivacyPermissions and consumes the event. Every other key
 * returns false, so the dialog's default handling applies.
 */
package com.brivovel.tiwang.exit.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.brivovel.tiwang.activity.HomeActivity;

class ExitDialogKeyListener implements DialogInterface.OnKeyListener{

    final Activity activity;

    ExitDialogKeyListener(Activity activity) {

        this.activity = activity;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The activity must be a HomeActivity, because both calls cast it. Example: a last
            // press at 10000 ms and now 11500 gives 1500 <= 2000, so the event is consumed.
            if ((System.currentTimeMillis() - ((HomeActivity) activity).lastBackPressTime) <= 2 * 1000) {
                ((HomeActivity) activity).checkPrivacyPermissions();
                return true;
            }
        }
        return false;
    }
}
