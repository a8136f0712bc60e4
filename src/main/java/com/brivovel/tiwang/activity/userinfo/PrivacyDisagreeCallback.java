package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util.appstore.AppExitUtil;

/**
 * Dialog callback for withdrawing privacy consent: on confirm, clears the
 * stored consent, finishes the page and exits the app. Negative is a no-op.
 */
class PrivacyDisagreeCallback implements DialogActionListener {
    final AboutActivity aboutActivity;

    PrivacyDisagreeCallback(AboutActivity activity) {
        aboutActivity = activity;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        // The stored flag and the in-memory flag are both cleared, so consent is gone for this run
        // and for the next launch.
        SharedPrefUtil.saveSharedValue(aboutActivity.activity,
                "is_agree_privacy", false);
        PrivacyUtil.setPrivacyAgreed(false);
        // The stored time is reset to 0 together with consent.
        SharedPrefUtil.saveSharedValue(aboutActivity.activity,
                "key_preshow_privacydia_time", 0L);
        aboutActivity.finish();
        // Consent is cleared before the exit call.
        AppExitUtil.exitApp();
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
        // no-op
    }
}
