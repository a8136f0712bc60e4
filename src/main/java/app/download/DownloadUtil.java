/*
 * Starts and queries file downloads through the FileDownloader library. Every public entry point
 * first calls ensureInitialized, which runs FileDownloader.setup with AppInitializer's application
 * only while the static flag is unset. The single-file starters share one builder chain that sets
 * path, progress callback count, listener and auto-retry before start, and they return the
 * library's task id. The status helpers read the library's status byte for a url and path, or for
 * an id.
 */
package app.download;

import app.AppInitializer;
import app.config.AppConstants;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

public class DownloadUtil {
	
	public static final String LOG_TAG = "BaseFileDownLoadeUtil";
	/**
	 * Becomes true after the first setup, and later calls skip setup.
	 */
	public static boolean isInitialized;
	
	public static void ensureInitialized(){
		if(!isInitialized){
			FileDownloader.setup(AppInitializer.application);
			isInitialized = true;
		}
	}

	/**
	 * localPath is joined to AppConstants.downloadDir by plain string concatenation, so the
	 * separator must come from one of them; 100 is passed as connLimit.
	 */
	public static void downloadFile(String avatarUrl, String localPath,
			FileDownloadListener listener) {
		String path = AppConstants.downloadDir+localPath;
		startDownload(avatarUrl, path, 100, listener);
	}
	
	public static void downloadFileWithLimit(String avatarUrl, String localPath,
			int connLimit, FileDownloadListener listener) {
		String path = AppConstants.downloadDir+localPath;
		startDownload(avatarUrl, path, connLimit, listener);
	}
	
	/**
	 * Fixes the auto-retry count at 3.
	 */
	public static int startDownload(String url, String path, int connLimit, FileDownloadListener listener){
		return startDownloadTask(url, path, 3, connLimit, listener);
	}
	
	/**
	 * connLimit goes to setCallbackProgressTimes, so it sets how many progress callbacks the
	 * listener receives.
	 */
	public static int startDownloadTask(String url, String path, int retryTimes, int connLimit, FileDownloadListener listener) {
		ensureInitialized();
		int id = FileDownloader.getImpl().create(url)
				.setPath(path)
				.setCallbackProgressTimes(connLimit)
				.setListener(listener)
				.setAutoRetryTimes(retryTimes)
				.start();
		return id;
	}

	/**
	 * Uses the same builder chain as startDownloadTask, but wraps cb in a DownloadCallbackAdapter
	 * so the caller hears only of completion or failure.
	 */
	public static int startDownloadWithCallback(String url, String path, int retryTimes, int connLimit, FinishCallBack cb) {
		ensureInitialized();
		FileDownloadListener listener = new DownloadCallbackAdapter(cb);
		int id = FileDownloader.getImpl().create(url)
				.setPath(path)
				.setCallbackProgressTimes(connLimit)
				.setListener(listener)
				.setAutoRetryTimes(retryTimes)
				.start();
		return id;
	}
	
	/**
	 * Returns null for a null or empty url list. pathList is read at the same index, so it needs
	 * at least as many entries as urls. When immediately is false, progress callbacks are off for
	 * the whole queue. serial chooses one-after-another over parallel download, and the tasks are
	 * returned so callers can match them by tag.
	 */
	public static List<BaseDownloadTask> startQueueDownload(final List<String> urls, 
			final List<String> pathList, boolean serial, int retry, boolean immediately, FileDownloadListener listener){
		if (null == urls || urls.size() == 0) return null;
		ensureInitialized();
		FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
		List<BaseDownloadTask> mTasks = new ArrayList<BaseDownloadTask>();
		for (int i = 0; i < urls.size(); i++) {
			BaseDownloadTask task = FileDownloader.getImpl().create(urls.get(i)).setPath(pathList.get(i));
			// tags are 1-based positions in the queue
			task.setTag(i + 1);
			mTasks.add(task);
		}
		if (!immediately){
			queueSet.disableCallbackProgressTimes();
		}
		queueSet.setAutoRetryTimes(retry);
		if (serial){
			queueSet.downloadSequentially(mTasks);
		}else{
			queueSet.downloadTogether(mTasks);
		}
		queueSet.start();
		return mTasks;
	}
	

	/**
	 * Returns true only for statuses -2, 0 and -1; any other status gives false.
	 */
	public static boolean isNotDownloaded(String url,String path) {
		ensureInitialized();
		byte status = FileDownloader.getImpl().getStatus(url, path);
		if(status == -2 || status == 0 || status == -1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns true only for statuses 1, 6, 2 and 3.
	 */
	public static boolean isDownloadActive(String url, String path) {
		ensureInitialized();
		byte status = FileDownloader.getImpl().getStatus(url, path);
		if (status == 1 || status == 6 || status == 2
				|| status == 3) {
			return true;
		}else{
			return false;
		}
	}
	
	public static void pauseAll(){
		ensureInitialized();
		FileDownloader.getImpl().pauseAll();
	}
	
	public static int getDownloadStatus(String url, String path) {
		ensureInitialized();
		return FileDownloader.getImpl().getStatus(url, path);
	}
	
	/**
	 * Returns true whenever the status for this id and path is anything but 0.
	 */
	public static boolean isDownloadTaskMatched(int taskId, String path) {
		ensureInitialized();
		return FileDownloader.getImpl().getStatus(taskId, path) != 0;
	}
	
	public static int getStatusById(int id) {
		ensureInitialized();
		return FileDownloader.getImpl().getStatusIgnoreCompleted(id);
	}
	
	
	 public interface FinishCallBack {
	        void onDownloadFinished(BaseDownloadTask task, Throwable e);
	    }
}
