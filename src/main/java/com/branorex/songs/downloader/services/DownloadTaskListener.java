/*
 * Callbacks receiving a DownloadTask before download, on progress, on finish, and on failure.
 */
package com.branorex.songs.downloader.services;

public interface DownloadTaskListener {
	public void preDownload(DownloadTask task);
	public void finishDownload(DownloadTask task);
	public void errorDownload(DownloadTask task, Throwable error);
	
	public void updateProcess(DownloadTask task);
}
