/*
 * Downloads one url on an AsyncTask worker thread and reports to a DownloadTaskListener on the
 * main thread. The order is preDownload before the worker starts, then updateProcess each time the
 * whole percent changes. It ends with errorDownload carrying the exception caught in
 * doInBackground, or with a media scan of the finished file followed by finishDownload. download()
 * streams the reply into the working file, appending when the server answers the Range with a
 * partial reply, and renames the file into place only when the task was not cancelled.
 */
package com.branorex.songs.downloader.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.branorex.songs.downloader.error.FileAlreadyExistException;
import com.branorex.songs.downloader.error.NoMemoryException;
import com.branorex.songs.downloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one url into Hindisongsdownload/Downloading, then moves it to Hindisongsdownload/Download
 * Completed named by songname. A working file left by a paused task is continued with a Range
 * request. A task runs once; continuing a paused download takes a new task.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Long> {

	private static final int BUFFER_SIZE = 8 * 1024;

	private Context context;
	private String url;
	private String songname;
	private File file;
	private File tempFile;
	private DownloadTaskListener listener;
	/**
	 * Counts only the bytes this task has read; a part already in the working file is counted in
	 * previousFileSize.
	 */
	private long downloadSize;
	private long previousFileSize;
	private long totalSize;
	private long downloadPercent;
	private long networkSpeed;
	private Throwable error = null;

	public DownloadTask(Context context, String url, String songname,
			DownloadTaskListener listener) {
		this.context = context;
		this.url = url;
		this.songname = songname;
		this.listener = listener;
		String root = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
				+ "/Hindisongsdownload/";
		file = new File(root + "Download Completed/", songname);
		tempFile = new File(root + "Downloading/", songname + ".download");
	}

	public String getUrl() {
		return url;
	}

	public String getSongname() {
		return songname;
	}

	public File getTempFile() {
		return tempFile;
	}

	public long getDownloadPercent() {
		return downloadPercent;
	}

	/**
	 * Bytes a second since this task began.
	 */
	public long getDownloadSpeed() {
		return networkSpeed;
	}

	@Override
	protected void onPreExecute() {
		listener.preDownload(this);
	}

	@Override
	protected Long doInBackground(Void... params) {
		try {
			return download();
		} catch (Exception e) {
			// A failure is kept for onPostExecute, which reports it on the main thread instead of
			// finishing.
			error = e;
			return -1L;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		listener.updateProcess(this);
	}

	@Override
	protected void onPostExecute(Long result) {
		// AsyncTask calls onCancelled rather than this method for a cancelled task, so a paused
		// download reaches neither listener call here.
		if (error != null) {
			listener.errorDownload(this, error);
			return;
		}
		new SingleMediaScanner(context, file);
		listener.finishDownload(this);
	}

	private long download() throws Exception {
		// Checked before any connection is opened, so a song already finished is never fetched
		// again.
		if (file.exists()) {
			throw new FileAlreadyExistException("File already exist: " + songname);
		}
		StorageUtils.mkdir();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		previousFileSize = tempFile.length();
		if (previousFileSize > 0) {
			// Set before getInputStream, which sends the request; for example, 1234 bytes already
			// kept ask for bytes=1234-.
			conn.setRequestProperty("Range", "bytes=" + previousFileSize + "-");
		}
		// getInputStream throws for an error answer (404 gives FileNotFoundException).
		InputStream in = conn.getInputStream();
		// A server that ignores the Range sends the whole file again.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			previousFileSize = 0;
		}
		// The content length counts only what this reply carries, so the earlier part is added:
		// 1234 kept plus a 206 reply of 2766 gives 4000.
		totalSize = previousFileSize + conn.getContentLength();
		if (conn.getContentLength() > tempFile.getParentFile().getUsableSpace()) {
			in.close();
			throw new NoMemoryException("SD card no memory.");
		}

		// Appends only to a part the server agreed to continue; otherwise the working file is
		// written again from its start.
		FileOutputStream out = new FileOutputStream(tempFile, previousFileSize > 0);
		byte[] buffer = new byte[BUFFER_SIZE];
		long start = System.currentTimeMillis();
		int n;
		try {
			while (!isCancelled() && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				downloadSize += n;
				// Gives the average since start, not the rate per buffer: 65536 bytes after 500 ms
				// gives 65536*1000/500 = 131072. The max(1, ...) stops a read in the first
				// millisecond from dividing by zero.
				networkSpeed = downloadSize * 1000
						/ Math.max(1, System.currentTimeMillis() - start);
				// For example, 1234 kept plus 766 read of 4000 gives 2000*100/4000 = 50; max(1,
				// ...) guards a total of zero.
				long percent = (previousFileSize + downloadSize) * 100 / Math.max(1, totalSize);
				// One report for each percent, not for each buffer.
				if (percent != downloadPercent) {
					downloadPercent = percent;
					publishProgress();
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		// A cancelled task leaves its working file in Downloading, and a later task continues it
		// with a Range request.
		if (!isCancelled()) {
			tempFile.renameTo(file);
		}
		return downloadSize;
	}
}
