/*
 * The listener handed to the privacy dialog. It holds the fragment only to reach its activity for
 * the restart.
 */
package com.brivovel.tiwang.activity.fragment;

import android.app.Dialog;
import android.content.Intent;

import com.brivovel.tiwang.activity.LaunchActivity;
import com.brivovel.tiwang.privacy.dialog.PrivacyDialogUtil;

/**
 * Privacy dialog callbacks for the no-consent settings tab. Agreeing (already stored by the dialog)
 * starts the app again from the launch screen, so the full start runs; refusing closes the dialog
 * and keeps the no-consent home.
 */
class PrivacyAgreementMonitor implements PrivacyDialogUtil.PrivacyPolicyDialogListener {
    final MineNoPrivacyFragment fragment;

    PrivacyAgreementMonitor(MineNoPrivacyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        fragment.activity.startActivity(new Intent(fragment.activity, LaunchActivity.class));
        // Finishing after starting the launch screen takes this screen off the back stack, so
        // pressing back cannot return to the no-consent home.
        fragment.activity.finish();
    }

    @Override
    public void onReject(Dialog dialog) {
        // Only the dialog is closed; nothing else changes.
        dialog.dismiss();
    }
}
