/*
 * Shows a splash screen, seeds the local store with a list of text fragments on the first launch
 * only, and opens Home after three seconds. The "dbinsertion" preference gates the seeding.
 * Alongside this it reads the device ID, checks GCM support and listens for "Hello" broadcasts
 * that release a wake lock. It then either starts GCM registration or, when an ID exists but the
 * server lacks it, sends both IDs on a background task. onDestroy removes the pending navigation,
 * the task and the receiver.
 */
package com.branorex.songs.downloader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.branorex.songs.downloader.gcm.ServerUtilities;
import com.branorex.songs.downloader.gcm.StoreDbAdapter;
import com.branorex.songs.downloader.gcm.WakeLocker;

public class Splash extends Activity {
	private static StoreDbAdapter dbHelper;
	String info = "";
	static String regId;
	public static String imei;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		dbHelper = new StoreDbAdapter(getApplicationContext());
		// open() must run before the transaction below, which uses the static StoreDbAdapter.mDb
		// directly rather than going through the helper.
		dbHelper.open();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to true, so a fresh install seeds the store; it is set to false after the
		// attempt, so later launches skip this block.
		boolean isFirstRun = prefs.getBoolean("dbinsertion", true);
		if (isFirstRun) {
			// On first run, seed the database with these fragments (the first one is skipped)
			info = "djpunjab/,,,";
			info += "desimp3,,,";
			info += "realmasti,,,";
			info += "http://,,,";
			info += "mr.jatt/,,,";
			info += "a.,,,";
			info += "youtube,,,";
			info += "wapking.,,,";
			info += "freshmaza,,,";
			info += "freshmob,,,";
			info += "mob2mp3,,,";
			info += "cc/,,,";
			info += "djjatt,,,";
			info += "files/,,,";
			info += ".com/,,,";
			info += "highqualitysongs,,,";
			info += "videosongs/,,,";
			info += "download/,,,";
			info += "good,,,";
			info += "id/,,,";
			info += "kamina.,,,";
			info += "bhajanssongs/,,,";
			info += "godsongs/,,,";
			info += "categorylist/,,,";
			info += "beatsongs,,,";
			info += "slowsongs/,,,";
			info += "co.in/,,,";
			info += "alonesongs/,,,";
			info += "valentinessongs/,,,";
			info += "fileList/,,,";
			info += "sadsongs/,,,";
			info += "fileDownload/,,,";
			info += "crazysongs/,,,";
			info += "music/,,,";
			info += "latest,,,";
			info += "top20apps.,,,";
			info += "oldest/,,,";
			info += "/default/,,,";
			
			info += "debutsongs/,,,";
			info += "newalbum,,,";
			info += "wapking/,,,";
			info += "mp3song.,,,";
			info += "romanticsongs,,,";
			info += "/new2old/,,,";
			info += "latestsongs,,,";
			info += "soon,,,";
			info += "facebook,,,";
			info += ".json,,,";
			info += "whastapp,,,";
			info += "contact/,,,";
			info += "live,,,";
			info += "coming,,,";
			info += "soon,,,";
			info += "kamina.,,,";
			info += "mp3world,,,";
			info += "livechat.,,,";
			info += "desireal,,,";
			// split drops trailing empty strings, so "a,,,b,,," gives ["a","b"] and the final
			// separator adds no empty row; repeated fragments such as "soon" become separate rows.
			String[] elements = info.split(",,,");
			StoreDbAdapter.mDb.beginTransaction();
			try {
				// Each inserted fragment gets its array index as the second argument, so the
				// second fragment is stored with 1.
				for (int i = 1; i < elements.length; i++) {
					// Catching per item lets one failed insert be logged while the rest still join
					// the same transaction.
					try {
						dbHelper.insertdetails("" + elements[i], i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Only reached when the loop completes; endTransaction in finally commits only
				// when this mark was set, otherwise it rolls back.
				StoreDbAdapter.mDb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				StoreDbAdapter.mDb.endTransaction();
			}
			// Runs whatever the transaction outcome, so seeding is attempted once per install.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("dbinsertion", false);
			editor.commit();
		}
		
		// Posted before the GCM block, so a registration failure cannot stop navigation to Home.
		// Leaving the splash first removes it in onDestroy, so Home does not open after that.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Splash.this.finish();
				Intent intent = new Intent(getApplicationContext(),Home.class);
				startActivity(intent);
			}
		}, 3000);
		
		//GCM
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
			// Kept in a static field and later passed with regId to the server registration; any
			// exception here skips the rest of the GCM block.
			imei = telephonyManager.getDeviceId();
			checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					"Hello"));
			// An empty ID means the device is not yet registered, and register() starts
			// registration whose result arrives outside this activity.
			regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					final Context context = this;
					mRegisterTask = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							ServerUtilities.register(context,imei, regId);
							return null;
						}
						@Override
						protected void onPostExecute(Void result) {
							// Clearing the field stops onDestroy from cancelling a task that has
							// already finished.
							mRegisterTask = null;
						}
					};
					mRegisterTask.execute(null, null, null);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Throws with the formatted configuration message naming the setting when the value is null.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}
	AsyncTask<Void, Void, Void> mRegisterTask;
	Handler handler;
	@Override
	protected void onDestroy() {
		// A null token removes every pending callback, including the delayed jump to Home.
		handler.removeCallbacksAndMessages(null);
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			// Throws if the GCM block failed before registerReceiver ran; the catch logs it so
			// super.onDestroy still runs.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}
	/**
	 * Registered for the "Hello" action; each such broadcast releases the wake lock.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WakeLocker.release();
		}
	};
}
