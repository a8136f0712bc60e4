/*
 * Turns FileDownloader listener events into the single DownloadUtil.FinishCallBack. The error
 * event passes its Throwable and the completed event passes null, so null means success; pending,
 * progress, paused and warn are dropped.
 */
package app.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

class DownloadCallbackAdapter extends FileDownloadListener {
        final DownloadUtil.FinishCallBack callback;
        /**
         * A null callback is accepted, and every event is then ignored.
         */
        DownloadCallbackAdapter(DownloadUtil.FinishCallBack cb) {
            this.callback = cb;
        }
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (this.callback != null) {
                this.callback.onDownloadFinished(task, e);
            }
        }
        @Override
        protected void completed(BaseDownloadTask task) {
            if (this.callback != null) {
                this.callback.onDownloadFinished(task, null);
            }
        }
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }
        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }
