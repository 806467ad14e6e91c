package com.cs.csgamesdk.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a directory, under the URL's last path segment. The file is split into
 * one byte range per thread; each thread asks for its range with a Range header and writes it at
 * its offset. Progress goes to the listener as data arrives. The context is not needed for the
 * transfer.
 */
public class FileDownloader {

	public static final String TAG = "FileDownloader";
	private String downloadUrl;
	private File saveDir;
	private int threadNum;
	private int fileSize;
	private int downloadSize;
	private DownloadProgressListener listener;
	private IOException failure;
	private volatile boolean exit;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		this.threadNum = threadNum;
	}

	/**
	 * Blocks until every range is written or exit() is called. Throws when the size can't be
	 * learned or a range fails.
	 */
	public void download(DownloadProgressListener listener) throws Exception {
		this.listener = listener;
		final URL url = new URL(downloadUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("HEAD");
		int code = conn.getResponseCode();
		fileSize = conn.getContentLength();
		conn.disconnect();
		if (code != HttpURLConnection.HTTP_OK || fileSize < 0) {
			throw new IOException("no file size for " + downloadUrl + ": " + code);
		}
		String path = url.getPath();
		final File saveFile = new File(saveDir, path.substring(path.lastIndexOf('/') + 1));
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		raf.setLength(fileSize);
		raf.close();
		Log.i(TAG, "download " + downloadUrl + " (" + fileSize + " bytes) to " + saveFile);

		int block = (fileSize + threadNum - 1) / threadNum;
		Thread[] threads = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			final long start = (long) i * block;
			final long end = Math.min(start + block, fileSize) - 1;
			threads[i] = new Thread() {
				@Override
				public void run() {
					downloadRange(url, saveFile, start, end);
				}
			};
			threads[i].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		if (failure != null && !exit) {
			throw failure;
		}
	}

	public void exit() {
		exit = true;
	}

	private void downloadRange(URL url, File saveFile, long start, long end) {
		if (start > end) {
			return;
		}
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("range " + start + "-" + end + " answered " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			raf = new RandomAccessFile(saveFile, "rw");
			raf.seek(start);
			byte[] buffer = new byte[8192];
			for (int len = in.read(buffer); len != -1 && !exit; len = in.read(buffer)) {
				raf.write(buffer, 0, len);
				append(len);
			}
		} catch (IOException e) {
			Log.e(TAG, "range " + start + "-" + end + " of " + downloadUrl + " failed", e);
			failure = e;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * After exit() nothing more is reported.
	 */
	private synchronized void append(int len) {
		if (exit) {
			return;
		}
		downloadSize += len;
		listener.onDownloadSize(fileSize, downloadSize);
	}
}
