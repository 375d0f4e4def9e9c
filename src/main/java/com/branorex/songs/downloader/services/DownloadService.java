/*
 * Runs downloads in the background through one DownloadManager created in onCreate. Started
 * intents carrying the IDownloadService action choose an operation by their integer "type" extra,
 * and most operations act on the task keyed by the "url" extra. Bound clients get a binder whose
 * startManage and addTask forward to the same manager.
 */
package com.branorex.songs.downloader.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;

public class DownloadService extends Service {
	private DownloadManager mDownloadManager;

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadServiceImpl();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			// If construction throws, the field stays null and later calls fail inside onStart's
			// catch.
			mDownloadManager = new DownloadManager(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		try {
			// A null intent or a null action also throws here, and the catch below absorbs it.
			if (intent.getAction().equals(
					"com.branorex.songs.downloader.services.IDownloadService")) {
				// A missing type reads as -1 and falls to default, so nothing happens.
				int type = intent.getIntExtra("type", -1);
				String url = null;
				switch (type) {
				case 6: // add
					url = intent.getStringExtra("url");
					String songname = intent.getStringExtra("songname");
					if (!TextUtils.isEmpty(url)) {
						// Checking by url keeps a second add of the same url from queuing a
						// duplicate task.
						if (!mDownloadManager.hasTask(url)) {
							mDownloadManager.addTask(url, songname);
						}
					}
					break;
				case 4: // delete
					url = intent.getStringExtra("url");
					String songname1 = intent.getStringExtra("songname");
					File musicDir = new File(
						Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
						"Teluguuuuuu");  
   			        // The scan runs before the url check and regardless of it, using the songname
   			        // extra as the file name.
   			        new SingleMediaScanner(this, new File(musicDir + "/" + songname1));
					if (!TextUtils.isEmpty(url))
					mDownloadManager.deleteTask(url);
					break;
				case 5: // continue
					url = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(url))
						mDownloadManager.continueTask(url);
					break;
				case 3: // pause
					url = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(url))
						mDownloadManager.pauseTask(url);

					break;
				case 7: // close
					mDownloadManager.close();
					break;
				case 2: // start managing, or re-broadcast the running tasks
					// Repeating type 2 on a running manager rebroadcasts its tasks instead of
					// restarting.
					if (!mDownloadManager.isRunning()) {
						mDownloadManager.startManage();
					} else {
						mDownloadManager.reBroadcastAddAllTask();
					}
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class DownloadServiceImpl extends IDownloadService.Stub {

		@Override
		public void startManage() throws RemoteException {
			mDownloadManager.startManage();

		}

		@Override
		public void pauseTask(String sdUrl,String songname) throws RemoteException {

		}

		@Override
		public void deleteTask(String sdUrl,String songname) throws RemoteException {

		}

		@Override
		public void continueTask(String sdUrl,String songname) throws RemoteException {

		}

		@Override
		public void addTask(String sdUrl,String songname) throws RemoteException {
			mDownloadManager.addTask(sdUrl,songname);

		}

	}
}
