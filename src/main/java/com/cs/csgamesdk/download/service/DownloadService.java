package com.cs.csgamesdk.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cs.csgamesdk.download.DownloadProgressListener;
import com.cs.csgamesdk.download.FileDownloader;
import com.cs.csgamesdk.util.CommonUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bound service that keeps at most one FileDownloader per URL. It runs each download on the shared
 * pool and passes progress to whichever listener is registered for that URL.
 */
public class DownloadService extends Service {

	public static final String TAG = "DownloadService";
	// Both maps are read and written by the main thread and the pool.
	private ConcurrentHashMap<String, FileDownloader> mFileDownloadMap = new ConcurrentHashMap<String, FileDownloader>();
	private Map<String, DownloadProgressListener> mDownloadSizeCallbackMap = Collections.synchronizedMap(new HashMap<String, DownloadProgressListener>());
	
	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	};
	
	public class DownloadBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}
	
	/**
	 * Does nothing while a downloader for this URL is registered. The listener is stored before
	 * the task is queued so the first progress callback finds it. The task registers its
	 * downloader only if the URL still has none, so of two queued tasks only one downloads.
	 */
	public void download(String url, DownloadProgressListener progressListener, OnStartDownLoadListener onStartDownLoadListener) {
		FileDownloader fileDownloader = mFileDownloadMap.get(url);
		if(fileDownloader == null) {
			mDownloadSizeCallbackMap.put(url, progressListener);
			DownloadTask downloadTask = new DownloadTask(url, onStartDownLoadListener);
			ThreadPoolManager.getInstance().execute(downloadTask);
		}
	}

	/**
	 * Exits the downloader and forgets it, so a later download() of the same URL starts a new one.
	 * The progress listener stays registered.
	 */
	public void stopDownload(String url) {
		FileDownloader fileDownloader = mFileDownloadMap.get(url);
		if(fileDownloader != null) {
			fileDownloader.exit();
			mFileDownloadMap.remove(url);
		}
	}
	
	/**
	 * An existing listener is kept. To replace it, call removeDownloadProgressListener first.
	 */
	public void setDownloadProgressListener(String url, DownloadProgressListener progressListener) {
		if(mDownloadSizeCallbackMap != null && !mDownloadSizeCallbackMap.containsKey(url)) {
			mDownloadSizeCallbackMap.put(url, progressListener);
		}
	}
	
	public void removeDownloadProgressListener(String url) {
		if(mDownloadSizeCallbackMap != null) {
			mDownloadSizeCallbackMap.remove(url);
		}
	}
	
	public interface OnStartDownLoadListener {
		void onStartDownload();
	}
	private class DownloadTask implements Runnable {

		private String url;
		private OnStartDownLoadListener startListener;
		public DownloadTask(String url, OnStartDownLoadListener l) {
			this.url = url;
			this.startListener = l;
		}
		@Override
		public void run() {
			// If the directory cannot be created the task ends quietly, and neither listener is
			// called.
			File downloadDir = CommonUtil.createDir("CSSDK2.0");
			if(downloadDir == null) {
				return ;
			}
			FileDownloader fileDownloader = new FileDownloader(DownloadService.this.getApplicationContext(), url, downloadDir, 3);
			// Registered before the transfer starts so stopDownload can find and exit it while
			// download() is running.
			if (mFileDownloadMap.putIfAbsent(url, fileDownloader) == null) {
				if(startListener != null) {
					startListener.onStartDownload();
				}
				try {
					fileDownloader.download(new DownloadProgressListener() {
						@Override
						public void onDownloadSize(int fileSize, int downloadSize) {
							// Looked up on every callback so listeners set or removed mid-download
							// take effect at once.
							DownloadProgressListener listener = mDownloadSizeCallbackMap.get(url);
							if(listener != null) {
								listener.onDownloadSize(fileSize, downloadSize);
							}
						}
					});
				} catch (Exception e) {
					// The failed downloader is forgotten, so a later download() of the URL starts anew.
					e.printStackTrace();
					mFileDownloadMap.remove(url, fileDownloader);
				}
			}
		}
	}
}
