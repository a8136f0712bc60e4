/*
 * Drives an app update through one process-wide instance. checkUpdate records the server version,
 * download URL, text and force flag, compares the version with the installed one, and either
 * reports no update or shows the update dialog. UpdateDialogListener, WifiConfirmListener,
 * WifiCancelListener and DownloadProgressListener all read back this shared state, so checkUpdate
 * must run before any of them. Outcomes reach the UpdateResultListener through notifyUpToDate or
 * notifyResult.
 */
package app.update.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import app.update.callback.UpdateResultListener;
import app.config.AppConstants;
import app.util.device.AppUtils;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;
import app.download.DownloadUtil;
import app.dialog.UpdateDialogUtils;
import app.dialog.UpdateDialogUtils.UpdateContentDialog;

import java.io.File;

public class UpdateHelper {
    static final String TAG = "UpdateHeper";
    protected String updateInfo;
    protected boolean forceUpdate;
    protected int serverVersion;
    protected String downloadUrl;
    protected Activity activity;
    protected UpdateResultListener listener;
    private static UpdateHelper instance;
    /**
     * Holds the id returned by DownloadUtil.startDownload, and stays -1 until a download starts.
     * UpdateDialogListener.onCancel passes it to FileDownloader.pause.
     */
    int downloadId = -1;

    private UpdateHelper() {
    }

    /**
     * Lazy singleton with double-checked locking. Each checkUpdate call overwrites the fields of
     * this same instance.
     */
    public static UpdateHelper getInstance() {
        if (instance == null) {
            synchronized (UpdateHelper.class) {
                if (instance == null) {
                    instance = new UpdateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 显示下载对话框
     */
    protected void showUpdateDialog() {
        UpdateDialogUtils.getInstance().showUpdateDialog(activity, forceUpdate, updateInfo, new UpdateDialogListener(this));
    }

    /**
     * 服务器升级结果
     *
     * @param isUpdate    是否强制升级
     */
    public void checkUpdate(Activity activity, int serverVersion, boolean isUpdate, String downloadUrl, String updateInfo, UpdateResultListener listener) {
        forceUpdate = isUpdate;
        this.downloadUrl = downloadUrl;
        this.activity = activity;
        this.serverVersion = serverVersion;
        this.listener = listener;
        this.updateInfo = updateInfo;

        // Without an activity nothing can be shown, so the listener gets onFinished(true) at once.
        if (activity == null) {
            LogUtil.error(TAG + " activity对象为空");
            notifyResult(listener, true);
            return;
        }

        // The default download directory is a download folder under the app's private files
        // directory. It is stored in the shared AppConstants field and reused by later calls.
        if (TextUtils.isEmpty(AppConstants.downloadDir)) {
            AppConstants.downloadDir = activity.getFilesDir().getAbsolutePath() + File.separator + "download" + File.separator;
        }
        File f = new File(AppConstants.downloadDir);
        if (!(f.exists() && f.isDirectory())) f.mkdirs();

        String saveDir = AppConstants.downloadDir;
        FileUtils.ensureDir(saveDir);
        LogUtil.error(TAG, TAG + "DOWNAPK_SAVEFILE=" + saveDir);


        int curVersion = AppUtils.getVersionCode((Context) this.activity, this.activity.getPackageName());
        LogUtil.debug(TAG, TAG + "curVersion=" + curVersion + " serverVersion=" + serverVersion + " isForce=" + forceUpdate);

        // A server version that is equal or lower counts as up to date, and leftover files in the
        // download directory are cleared.
        if (serverVersion <= curVersion) {
            notifyUpToDate(listener);
            FileUtils.clearDir(AppConstants.downloadDir);
            return;
        }
        showUpdateDialog();
    }

    protected void startDownload(final UpdateContentDialog myAlertDialog) {
        String fileName = getFileName(downloadUrl);
        String savePath = AppConstants.downloadDir + fileName;
        DownloadProgressListener progressListener = new DownloadProgressListener(this, myAlertDialog, savePath);
        // The returned id is kept so that a cancel on the update dialog can pause this task.
        downloadId = DownloadUtil.startDownload(downloadUrl, savePath, 200, progressListener);
    }

    protected String getFileName(String url) {
        String defaultName = "update.apk";
        // Falls back to update.apk when the URL is empty, has no slash, or does not end in .apk,
        // so a trailing query string also falls back. For a/b/app.apk the last slash is at index 3
        // and the name is app.apk. A lone leading slash (idx 0) leaves the whole string, slash
        // included.
        if (TextUtils.isEmpty(url) || !url.endsWith(".apk") || !url.contains("/")) return defaultName;
        int idx = url.lastIndexOf("/");
        String fileName = url;
        if (idx > 0) fileName = fileName.substring(idx + 1, fileName.length());
        return fileName;
    }

    protected void showWifiWarning(final UpdateContentDialog dialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确认");
        builder.setMessage("您现在不是wifi环境");
        // Confirming starts the download through WifiConfirmListener; declining reports false
        // through WifiCancelListener.
        builder.setPositiveButton("土豪随意", new WifiConfirmListener(this, dialog));
        builder.setNegativeButton("屌丝下次", new WifiCancelListener(this));
        builder.show();
    }

    protected void notifyUpToDate(UpdateResultListener listener) {
        if (listener != null) {
            listener.onNoUpdate();
        }
    }

    protected void notifyResult(UpdateResultListener listener, boolean isSuccess) {
        if (listener != null) {
            listener.onFinished(isSuccess);
        }
    }

}
