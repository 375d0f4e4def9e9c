package com.branorex.songs.downloader;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.branorex.songs.downloader.gcm.CommonUtilities;
import com.branorex.songs.downloader.gcm.GCMDbAdapter;
import com.branorex.songs.downloader.gcm.ServerUtilities;
import com.branorex.songs.downloader.gcm.WakeLocker;

/**
 * Receives the push service's callbacks: sends a new registration id to the app's server and stores
 * each received message. The wake lock taken in onMessage is released by Splash's receiver.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, Splash.imei, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String date = intent.getStringExtra("date");
		String maintitle = intent.getStringExtra("maintitle");
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		String url = intent.getStringExtra("url");
		WakeLocker.acquire(context);
		GCMDbAdapter dbHelper = new GCMDbAdapter(context);
		dbHelper.open();
		dbHelper.insertgcmmess(date, maintitle, title, message, url);
		CommonUtilities.displayMessage(context, message);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, "Received error: " + errorId);
	}
}
