package com.branorex.songs.downloader.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by TopRatedFragment; nothing reads a count from it.
 */
public class TrafficCounterService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
