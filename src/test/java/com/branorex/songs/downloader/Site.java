package com.branorex.songs.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.branorex.songs.downloader.error.ErrorDetect;
import com.branorex.songs.downloader.utils.Constants;

import java.util.concurrent.TimeUnit;

import musicsite.MusicSite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the music-site replacement with the routes the app builds at run time: Splash seeds the
 * fragments, ErrorDetect joins them into Constants, and the JVM's proxy properties send every http
 * URL that the app opens to the replacement.
 */
public class Site {
	static MusicSite site;

	public static MusicSite start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(Splash.class).create().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		shadowOf(app).clearNextStartedActivities();
		new ErrorDetect(app).checkerror();
		site = new MusicSite();
		site.route("latest", Constants.yoyo8 + "latest_updates/", Constants.yoyo3);
		site.route("category", Constants.yoyo1, Constants.yoyo2, Constants.yoyo3);
		site.route("files", Constants.yoyo8 + Constants.yoyo4, Constants.yoyo5, Constants.yoyo3);
		site.route("file", Constants.yoyo8 + Constants.yoyo6, Constants.yoyo3);
		site.route("download", Constants.yoyo7, "");
		site.route("search", Constants.yoyo9 + "search/find/", "/sort" + Constants.yoyo5 + "page/", "");
		site.route("adimage", app.getString(R.string.adimgurl));
		site.route("adpage", app.getString(R.string.adclickurl));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.start()));
		return site;
	}

	public static void stop() {
		if (site != null)
			site.stop();
		site = null;
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
