/*
 * Click listener for a plain view that opens the privacy policy in a cancellable
 * SecretContentDialog over the stored activity.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Activity;
import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final Activity activity;

    PrivacyPolicyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SecretContentDialog.showContentDialog(activity, true);
    }
}
