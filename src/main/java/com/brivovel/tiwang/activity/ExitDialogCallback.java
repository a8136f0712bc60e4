/*
 * Handles the two exits of a dialog on the home screen: confirming opens the app described by an
 * OtherApp record, and cancelling goes on to the privacy permission check.
 */
package com.brivovel.tiwang.activity;

import app.util.device.AppUtils;

import com.brivovel.tiwang.exit.dialog.ExitDialogs;
import com.brivovel.tiwang.recommend.model.OtherApp;

class ExitDialogCallback implements ExitDialogs.ExitDialogListener {

    private final HomeActivity activity;
    private final OtherApp dialogInfo;
    private final boolean refreshOnConfirm;

    ExitDialogCallback(HomeActivity activity, OtherApp dialogInfo, boolean refreshOnConfirm) {
        this.activity = activity;
        this.dialogInfo = dialogInfo;
        this.refreshOnConfirm = refreshOnConfirm;
    }

    @Override
    public void onConfirm() {
        // Nothing is launched without app info or when the caller asked not to act on confirm.
        // When the package is this app's own, it is started for a result with request code 1001.
        if (dialogInfo != null && refreshOnConfirm) {
            String pkg = dialogInfo.packageName;
            if (pkg.equals(activity.getPackageName())) {
                AppUtils.startAppForResult(activity.activity, pkg, 1001);
            } else {
                AppUtils.startApp(activity.activity, pkg);
            }
        }
    }

    @Override
    public void onCancel() {
        activity.checkPrivacyPermissions();
    }
}
