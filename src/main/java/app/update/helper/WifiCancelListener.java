/*
 * Negative button of the non-Wi-Fi warning. It closes the warning and reports onFinished(false),
 * just as a cancel on the update dialog does.
 */
package app.update.helper;

import android.content.DialogInterface;

class WifiCancelListener implements android.content.DialogInterface.OnClickListener {

    final UpdateHelper helper;

    WifiCancelListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        helper.notifyResult(helper.listener, false);
    }
}
