package com.branorex.songs.downloader.services;

import android.content.Context;
import android.content.Intent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds DownloadService's tasks and tells TopRatedFragment about them by broadcasts with its full
 * name as the action: type 6 a task to list, 0 its progress, 1 its finished file, 9 a deleted
 * task. Tasks run one after another in the order added (AsyncTask's serial executor).
 */
public class DownloadManager implements DownloadTaskListener {

	private static final String ACTION = "com.branorex.songs.downloader.activities.TopRatedFragment";

	private Context mContext;
	private List<DownloadTask> mDownloadingTasks;
	private List<DownloadTask> mPausingTasks;
	private boolean isRunning = false;

	public DownloadManager(Context context) {
		mContext = context;
		mDownloadingTasks = new ArrayList<DownloadTask>();
		mPausingTasks = new ArrayList<DownloadTask>();
	}

	/**
	 * Tasks run from the moment they are added; starting the manager lists the ones already
	 * queued, since their type 6 went out before a list was there to hear it.
	 */
	public void startManage() {
		isRunning = true;
		reBroadcastAddAllTask();
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void close() {
		for (DownloadTask task : mDownloadingTasks) {
			task.cancel(false);
		}
		mDownloadingTasks.clear();
		mPausingTasks.clear();
		isRunning = false;
	}

	public boolean hasTask(String url) {
		return findTask(mDownloadingTasks, url) != null
				|| findTask(mPausingTasks, url) != null;
	}

	public void addTask(String url, String songname) {
		DownloadTask task = new DownloadTask(mContext, url, songname, this);
		mDownloadingTasks.add(task);
		broadcastAddTask(url, false);
		task.execute();
	}

	/**
	 * The task stops at its next read, leaving its working file for continueTask.
	 */
	public void pauseTask(String url) {
		DownloadTask task = findTask(mDownloadingTasks, url);
		if (task != null) {
			task.cancel(false);
			mDownloadingTasks.remove(task);
			mPausingTasks.add(task);
		}
	}

	public void continueTask(String url) {
		DownloadTask task = findTask(mPausingTasks, url);
		if (task != null) {
			mPausingTasks.remove(task);
			DownloadTask newTask = new DownloadTask(mContext, url,
					task.getSongname(), this);
			mDownloadingTasks.add(newTask);
			newTask.execute();
		}
	}

	public void deleteTask(String url) {
		DownloadTask task = findTask(mDownloadingTasks, url);
		if (task != null) {
			task.cancel(false);
			mDownloadingTasks.remove(task);
		} else {
			task = findTask(mPausingTasks, url);
			if (task == null)
				return;
			mPausingTasks.remove(task);
		}
		task.getTempFile().delete();
		// Type 9 tells the list a row went, so it shows its empty notice when none is left.
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", 9);
		intent.putExtra("url", url);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Lists every task again, the paused ones with is_paused set.
	 */
	public void reBroadcastAddAllTask() {
		for (DownloadTask task : mDownloadingTasks) {
			broadcastAddTask(task.getUrl(), false);
		}
		for (DownloadTask task : mPausingTasks) {
			broadcastAddTask(task.getUrl(), true);
		}
	}

	/**
	 * Gives sizes such as "1.5 MB"; 0 and below give "0".
	 */
	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	private DownloadTask findTask(List<DownloadTask> tasks, String url) {
		for (DownloadTask task : tasks) {
			if (task.getUrl().equals(url))
				return task;
		}
		return null;
	}

	private void broadcastAddTask(String url, boolean isPaused) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", 6);
		intent.putExtra("url", url);
		intent.putExtra("is_paused", isPaused);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void preDownload(DownloadTask task) {
	}

	@Override
	public void updateProcess(DownloadTask task) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", 0);
		intent.putExtra("url", task.getUrl());
		intent.putExtra("process_speed",
				readableFileSize(task.getDownloadSpeed()) + "/s");
		intent.putExtra("process_progress",
				String.valueOf(task.getDownloadPercent()));
		mContext.sendBroadcast(intent);
	}

	@Override
	public void finishDownload(DownloadTask task) {
		mDownloadingTasks.remove(task);
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", 1);
		intent.putExtra("url", task.getUrl());
		intent.putExtra("snam", task.getSongname());
		mContext.sendBroadcast(intent);
	}

	/**
	 * The failed task is dropped, so the same url can be added again.
	 */
	@Override
	public void errorDownload(DownloadTask task, Throwable error) {
		mDownloadingTasks.remove(task);
		error.printStackTrace();
	}
}
