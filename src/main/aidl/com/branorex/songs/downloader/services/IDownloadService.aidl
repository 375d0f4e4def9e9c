package com.branorex.songs.downloader.services;

interface IDownloadService {

	void startManage();

	void addTask(String url, String songname);

	void pauseTask(String url, String songname);

	void deleteTask(String url, String songname);

	void continueTask(String url, String songname);
}
