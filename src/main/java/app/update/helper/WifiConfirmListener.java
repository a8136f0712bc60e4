/*
 * Positive button of the non-Wi-Fi warning. It puts the update dialog into step 1 with a preparing
 * message and starts the download, the same steps onSubmit takes on Wi-Fi. The warning itself
 * closes through the platform's own button handling.
 */
package app.update.helper;

import android.content.DialogInterface;

import app.dialog.UpdateDialogUtils.UpdateContentDialog;

class WifiConfirmListener implements android.content.DialogInterface.OnClickListener {

    final UpdateHelper helper;
    final UpdateContentDialog dialog;

    WifiConfirmListener(UpdateHelper helper, UpdateContentDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.setStep(1);
        dialog.setDetailText("下载准备中，请稍后");
        helper.startDownload(dialog);
    }
}
