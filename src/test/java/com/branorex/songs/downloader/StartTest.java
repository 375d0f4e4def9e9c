/*
 * Launches the app the way a device does and checks the Splash-to-Home hand-off, with no
 * music-site replacement running. `launch()` finds the activity that the manifest marks as
 * launcher and runs it through setup. `seeded()` counts the StoreDbAdapter rows, which shows that
 * the first start fills that table and a second start adds nothing. The first test moves the main
 * looper three seconds so Splash finishes and starts Home, and checks that Home fills Constants.
 * The second test clicks each Home entry and checks the screen it starts and the extras it passes.
 */
package com.branorex.songs.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branorex.songs.downloader.activities.DownloadListActivity;
import com.branorex.songs.downloader.gcm.MusicUpdates;
import com.branorex.songs.downloader.gcm.StoreDbAdapter;
import com.branorex.songs.downloader.player.Music_Player;
import com.branorex.songs.downloader.utils.Constants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: `mvn -q test -Dtest=StartTest` runs the app from its launcher and prints Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Shared by both helpers and both tests.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@SuppressWarnings("unchecked")
	private Activity launch() throws Exception {
		// The launcher is looked up from the package manager, so the test follows whatever the
		// manifest declares rather than naming Splash.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The unchecked cast is what the method's suppression covers; a launcher that is not an
		// Activity would fail here.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/**
	 * The number of rows the StoreDbAdapter cursor returns; comparing it across two launches shows
	 * whether a start seeds again.
	 */
	private int seeded() {
		return new StoreDbAdapter(app).fetchalldetails().getCount();
	}

	@Test
	public void startSeedsOnceThenOpensHome() throws Exception {
		Activity splash = launch();
		int rows = seeded();
		// The first start alone has already written more than 54 rows.
		assertTrue(rows > 54);
		// Right after setup, Splash is still open; its move to Home waits on the main looper's
		// clock.
		assertFalse(splash.isFinishing());

		// Three seconds of looper time let the delayed work run, which finishes Splash and queues
		// Home.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		// Home is built from the very intent Splash started.
		Home home = Robolectric.buildActivity(Home.class, next).setup().get();
		// Home runs ErrorDetect, which joins the seeded rows into Constants.
		assertFalse(Constants.yoyo8.isEmpty());
		// Checks only that the two joined values share a prefix.
		assertTrue(Constants.yoyo9.startsWith(Constants.yoyo8));

		// The entries are the children of the latestsongs view's parent, and each is cast to
		// TextView, so a non-text child would throw here.
		LinearLayout entries = (LinearLayout) home.findViewById(R.id.latestsongs).getParent();
		System.out.println("Home shows:");
		for (int i = 0; i < entries.getChildCount(); i++)
			System.out.println("  " + ((TextView) entries.getChildAt(i)).getText());

		// A second launch against the same database must leave the row count unchanged.
		launch();
		assertEquals(rows, seeded());
	}

	@Test
	public void homeEntriesOpenTheirScreens() throws Exception {
		// Seeds the table first, since Home reads those rows.
		launch();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Each row holds a view id, the screen expected to open, an extra's key (or null to skip
		// that check) and that extra's expected value.
		Object[][] expected = {
				{ R.id.latestsongs, Recent.class, "typeee", "Mp3" },
				{ R.id.ringtones, Ringtones.class, null, null },
				{ R.id.videos, Videos_activity.class, null, null },
				{ R.id.searchsongs, Searchsong.class, "keyword", "" },
				{ R.id.downloads, DownloadListActivity.class, null, null },
				{ R.id.player, Music_Player.class, "POS", "player" },
				{ R.id.musicupdates, MusicUpdates.class, null, null } };
		for (Object[] entry : expected) {
			home.findViewById((Integer) entry[0]).performClick();
			// Each click queues one intent and this takes it off the queue, so every entry is
			// checked against its own intent.
			Intent in = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), in.getComponent().getClassName());
			if (entry[2] != null)
				assertEquals(entry[3], in.getStringExtra((String) entry[2]));
			// Recent is also expected to carry a caticon extra of "music".
			if (entry[1] == Recent.class)
				assertEquals("music", in.getStringExtra("caticon"));
		}
	}
}
