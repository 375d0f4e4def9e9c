/*
 * Sends the device's push registration to the app's server in one form-encoded POST; the push
 * library's registered-on-server flag is set only when the server accepts it.
 */
package com.branorex.songs.downloader.gcm;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

public final class ServerUtilities {

	/**
	 * Posts the device id and the registration id to SERVER_URL; only a 200 answer marks the
	 * device registered on the server.
	 */
	public static void register(Context context, String imei, String regId) {
		try {
			// Both values are URL-encoded, so a "&" or "=" in either cannot split the form; the
			// body reads like "imei=...&regId=...".
			String body = "imei=" + URLEncoder.encode(imei, "UTF-8") + "&regId="
					+ URLEncoder.encode(regId, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any other status leaves the flag unchanged, and an IOException is only logged;
			// nothing here tries again.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				GCMRegistrar.setRegisteredOnServer(context, true);
			}
			conn.disconnect();
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Server registration failed: " + e.getMessage());
		}
	}
}
