package com.cs.csgamesdk.download;

/**
 * Told the file size and the bytes downloaded so far, each time data arrives.
 */
public interface DownloadProgressListener {

	void onDownloadSize(int fileSize, int downloadSize);
}
