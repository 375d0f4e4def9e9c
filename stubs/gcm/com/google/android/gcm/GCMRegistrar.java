// Stand-in for GCMRegistrar of the Google Cloud Messaging client library (com.google.android.gcm),
// which no package registry serves. Only the members the app calls. There is no push service here:
// register() reaches nothing; a test plays the push service by delivering its intents to the
// app's GCMIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Nothing to check: there is no push service on this device. */
	public static void checkDevice(Context context) {
	}

	/** Nothing to check: the stand-in needs no receiver or permission of its own. */
	public static void checkManifest(Context context) {
	}

	/** Reaches nothing: there is no push service here. */
	public static void register(Context context, String... senderIds) {
	}

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/** Nothing to release: the stand-in registers no receiver. */
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
