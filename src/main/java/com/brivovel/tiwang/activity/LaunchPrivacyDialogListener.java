/*
 * Listener for the privacy policy dialog at launch: accepting goes on to
 * LaunchActivity.checkEnvironment(), and rejecting opens a second refuse dialog whose
 * LaunchPrivacyRefuseListener holds this object to reach the same activity.
 */
package com.brivovel.tiwang.activity;

import android.app.Dialog;

import com.brivovel.tiwang.privacy.dialog.PrivacyDialogUtil;
import com.brivovel.tiwang.privacy.dialog.PrivacyRefuseDialogUtil;

class LaunchPrivacyDialogListener implements PrivacyDialogUtil.PrivacyPolicyDialogListener {
    final LaunchActivity launchActivity;

    LaunchPrivacyDialogListener(LaunchActivity launchActivity) {
        this.launchActivity = launchActivity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        launchActivity.checkEnvironment();
    }

    @Override
    public void onReject(Dialog dialog) {
        PrivacyRefuseDialogUtil.showRefuseDialog(launchActivity.activity, new LaunchPrivacyRefuseListener(this));
    }
}
