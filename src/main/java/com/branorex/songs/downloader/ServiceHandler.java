package com.branorex.songs.downloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page of the music site and hands back its body as text.
 */
public class ServiceHandler {

	/**
	 * method 1 is GET, the only one the screens use. Returns null when the call fails or the
	 * answer is not a 2xx.
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			if (con.getResponseCode() / 100 != 2) {
				con.disconnect();
				return null;
			}
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1)
				out.write(buf, 0, n);
			is.close();
			con.disconnect();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
