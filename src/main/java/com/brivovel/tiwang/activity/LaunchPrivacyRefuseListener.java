/*
 * Listener for the refuse dialog opened after the privacy policy is rejected; agreeing does
 * nothing here, while disagreeing starts HomeActivityNoPrivacy and then finishes the launch
 * activity, reached through the parent listener.
 */
package com.brivovel.tiwang.activity;

import android.content.Intent;

import com.brivovel.tiwang.privacy.dialog.PrivacyRefuseDialogUtil;

class LaunchPrivacyRefuseListener implements PrivacyRefuseDialogUtil.PrivacyRefuseDialogListener {
    final LaunchPrivacyDialogListener parent;

    LaunchPrivacyRefuseListener(LaunchPrivacyDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAgree() {

    }

    @Override
    public void onDisagree() {
        parent.launchActivity.activity.startActivity(new Intent(parent.launchActivity.activity, HomeActivityNoPrivacy.class));
        parent.launchActivity.activity.finish();

    }
}
