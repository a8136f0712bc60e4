/*
 * Click listener that dismisses its dialog, which also fires any dismiss listener set on that
 * dialog.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
