/*
 * Handles the two buttons of the update dialog. Submit starts the download at once on Wi-Fi, or
 * first asks through UpdateHelper.showWifiWarning. Cancel dismisses the dialog, pauses the running
 * download while the dialog is at step 1 or 2, and reports onFinished(false) to the helper's
 * listener.
 */
package app.update.helper;

import app.ntp.time.LogUtil;
import app.download.DownloadUtil;
import app.utils.device.DeviceUtil;
import app.dialog.DialogHandle;
import app.dialog.UpdateDialogUtils.UpdateContentDialog;
import app.dialog.UpdateDialogUtils.UpdateDialogBtnOnClickListener;
import com.liulishuo.filedownloader.FileDownloader;

class UpdateDialogListener implements UpdateDialogBtnOnClickListener {

    final UpdateHelper helper;

    UpdateDialogListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogHandle dialogHandle) {
        // A null handle skips dismissal and pausing but still reports the cancel.
        if (dialogHandle != null) {
            dialogHandle.dialog.dismiss();
        } else {
            helper.notifyResult(helper.listener, false);
            return;
        }
        // The handle must wrap an UpdateContentDialog; any other dialog type makes this cast
        // throw.
        UpdateContentDialog dialog = (UpdateContentDialog) dialogHandle.dialog;
        if ((dialog.step == 1 || dialog.step == 2)) {
            int pausedId = FileDownloader.getImpl().pause(helper.downloadId);
            LogUtil.debug(UpdateHelper.TAG, UpdateHelper.TAG + "onCancel pausedId=" + pausedId);
        }
        LogUtil.debug(UpdateHelper.TAG, UpdateHelper.TAG + "onCancel  dialog.step=" + dialog.step);
        helper.notifyResult(helper.listener, false);
    }

    @Override
    public void onSubmit(DialogHandle dialogHandle) {
        DownloadUtil.ensureInitialized();
        // Pausing all tasks first means a repeated submit does not leave an earlier download
        // running alongside the new one.
        FileDownloader.getImpl().pauseAll();
        // Unlike onCancel, there is no null check, so onSubmit requires a non-null handle.
        UpdateContentDialog dialog = (UpdateContentDialog) dialogHandle.dialog;
        boolean iswifi = DeviceUtil.isWifi(helper.activity);
        LogUtil.debug(UpdateHelper.TAG, UpdateHelper.TAG + "onSubmit iswifi=" + iswifi);
        if (iswifi) {
            dialog.setStep(1);
            dialog.setDetailText("下载准备中，请稍后");
            helper.startDownload(dialog);
        } else {
            helper.showWifiWarning(dialog);
        }
    }
}
