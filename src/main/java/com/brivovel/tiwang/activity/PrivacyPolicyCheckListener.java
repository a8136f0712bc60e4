/*
 * Privacy policy dialog listener for LaunchActivity that checks the app's signing before going on.
 * Accepting compares the MD5 of the package signature with expectedHash and also asks
 * SignatureUtil to validate it; outside debug builds a failure of either shows an exit dialog and
 * stops, otherwise checkEnvironment() runs. Rejecting opens the refuse dialog with a
 * PrivacyRefuseRetryListener holding this object.
 */
package com.brivovel.tiwang.activity;

import android.app.Dialog;

import app.util.device.AppUtils;
import app.util.device.SignatureUtil;
import com.brivovel.tiwang.privacy.dialog.PrivacyDialogUtil;
import com.brivovel.tiwang.privacy.dialog.PrivacyRefuseDialogUtil;

class PrivacyPolicyCheckListener implements PrivacyDialogUtil.PrivacyPolicyDialogListener {
    final LaunchActivity launchActivity;
    final String packageName;
    final String expectedHash;
    /**
     * When true, the result of both signature checks is ignored and confirmation goes straight on
     * to checkEnvironment().
     */
    final boolean debugBuild;

    PrivacyPolicyCheckListener(LaunchActivity launchActivity, String packageName, String expectedHash, boolean debugBuild) {
        this.launchActivity = launchActivity;
        this.packageName = packageName;
        this.expectedHash = expectedHash;
        this.debugBuild = debugBuild;
    }

    @Override
    public void onConfirm(Dialog dialog) {

        String signature = AppUtils.getSignMd5String(launchActivity.activity, packageName);
        boolean judge = signature.equals(expectedHash);
        if (!debugBuild && (!SignatureUtil.isSignatureValid(launchActivity.activity, packageName) || !judge)) {
            launchActivity.showExitDialog("检测到APP有被篡改打包风险，为了用户数据安全，将退出使用");
            return;
        }
        launchActivity.checkEnvironment();
    }

    @Override
    public void onReject(Dialog dialog) {
        PrivacyRefuseDialogUtil.showRefuseDialog(launchActivity.activity, new PrivacyRefuseRetryListener(this));
    }
}
