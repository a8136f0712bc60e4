/*
 * Receives FileDownloader events for the APK download that UpdateHelper.startDownload starts.
 * Progress is mirrored into the update dialog, and on completion the file at savePath is installed
 * through the helper's activity. On error it closes the dialog, pauses every download and reports
 * onFinished(true) to the helper's listener. The remaining events are only logged.
 */
package app.update.helper;

import app.util.device.AppUtils;
import app.ntp.time.LogUtil;
import app.dialog.UpdateDialogUtils.UpdateContentDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

class DownloadProgressListener extends FileDownloadListener {

    final UpdateHelper helper;
    final UpdateContentDialog dialog;
    final String savePath;

    DownloadProgressListener(UpdateHelper helper, UpdateContentDialog dialog, String savePath) {
        this.helper = helper;
        this.dialog = dialog;
        this.savePath = savePath;
    }

    // pending
    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp pending soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    // progress
    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp progress soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
        int progress;
        // The percent is computed from the byte counts in float; for example, 512 of 2048 gives
        // 25. With totalBytes 0, the division yields NaN (cast to 0) or Infinity (cast to
        // Integer.MAX_VALUE), and the clamp below caps the latter at 100.
        progress = (int) ((soFarBytes * 1.0f) / (totalBytes * 1.0f) * 100);
        progress = progress >= 100 ? 100 : progress;
        dialog.setProgress(progress);
    }

    // blockComplete
    @Override
    protected void blockComplete(BaseDownloadTask task) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp blockComplete task=" + task);
    }

    // retry
    @Override
    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp retry retryingTimes=" + retryingTimes + " soFarBytes=" + soFarBytes);
    }

    // completed
    @Override
    protected void completed(BaseDownloadTask task) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp completed task=" + task);
        dialog.setDetailText("下载完成");
        // Step 3 lies outside the steps 1 and 2 at which UpdateDialogListener.onCancel pauses the
        // download, so a cancel after completion only dismisses the dialog.
        dialog.setStep(3);
        AppUtils.installApk(helper.activity, savePath);
    }

    // paused
    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp paused soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    // error
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp error task=" + task + " e=" + e);
        dialog.dismiss();
        // Every task is paused, not just this one, so no download keeps running once the dialog is
        // gone.
        FileDownloader.getImpl().pauseAll();
        helper.notifyResult(helper.listener, true);
    }

    // connected
    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp connected soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    // warn
    @Override
    protected void warn(BaseDownloadTask task) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp warn task=" + task);
    }
}
