package app.update.helper;

import app.util.device.AppUtils;
import app.ntp.time.LogUtil;
import app.dialog.UpdateDialogUtils.UpdateContentDialog;
import b.f.a.F;
import b.f.a.a_2;
import b.f.a.t;

class DownloadProgressListener extends t {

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
    protected void b(a_2 task, int soFarBytes, int totalBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp pending soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    // progress
    @Override
    protected void c(a_2 task, int soFarBytes, int totalBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp progress soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
        int progress;
        progress = (int) ((soFarBytes * 1.0f) / (totalBytes * 1.0f) * 100);
        progress = progress >= 100 ? 100 : progress;
        dialog.setProgress(progress);
    }

    // blockComplete
    @Override
    protected void a(a_2 task) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp blockComplete task=" + task);
    }

    // retry
    @Override
    protected void a(a_2 task, Throwable ex, int retryingTimes, int soFarBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp retry retryingTimes=" + retryingTimes + " soFarBytes=" + soFarBytes);
    }

    // completed
    @Override
    protected void b(a_2 task) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp completed task=" + task);
        dialog.setDetailText("下载完成");
        dialog.setStep(3);
        AppUtils.installApk(helper.activity, savePath);
    }

    // paused
    @Override
    protected void a(a_2 task, int soFarBytes, int totalBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp paused soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    // error
    @Override
    protected void a(a_2 task, Throwable e) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp error task=" + task + " e=" + e);
        dialog.dismiss();
        F.e().b();
        helper.notifyResult(helper.listener, true);
    }

    // connected
    @Override
    protected void a(a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp connected soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    // warn
    @Override
    protected void d(a_2 task) {
        LogUtil.debug(UpdateHelper.TAG + " startDownLoadApp warn task=" + task);
    }
}
