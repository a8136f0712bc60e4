/*
 * Handles the two buttons of a dialog. Each button dismisses the dialog when a handle and dialog
 * are present, and the positive button first opens AppConstants.downloadUrl in a browser. Both
 * buttons then end the process with System.exit(0).
 */
package app.util.device;

import android.app.Activity;

import app.config.AppConstants;
import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

class ExitDialogListener implements DialogActionListener {

    final Activity activity;

    ExitDialogListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(DialogHandle handle) {
        if (handle != null && (handle.dialog != null)) {
            handle.dialog.dismiss();
        }
        System.exit(0);
    }

    @Override
    public void onPositive(DialogHandle handle) {
        if (handle != null && (handle.dialog != null)) {
            handle.dialog.dismiss();
        }
        BrowserUtil.openUrl(activity, AppConstants.downloadUrl);
        System.exit(0);
    }

}
