/*
 * Exercises the download path end to end against a local music site. It covers a page's download
 * button resolving a media link through a web view redirect, and the download service's orders,
 * such as add, pause, continue and delete. It also covers the download list screen with its tabs,
 * Third's download all, and the manager's rules on duplicates, resuming and errors. Progress is
 * read from the manager's broadcasts as summarised by told. Tests that must control when tasks run
 * set the AsyncTask executor to queued::add.
 */
package com.branorex.songs.downloader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.os.BackgroundThread;
import com.branorex.songs.downloader.activities.DownloadListActivity;
import com.branorex.songs.downloader.error.FileAlreadyExistException;
import com.branorex.songs.downloader.services.DownloadManager;
import com.branorex.songs.downloader.services.DownloadService;
import com.branorex.songs.downloader.services.DownloadTask;
import com.branorex.songs.downloader.services.IDownloadService;
import com.branorex.songs.downloader.services.TrafficCounterService;
import com.branorex.songs.downloader.utils.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import musicsite.MusicSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	Application app;
	MusicSite site;
	DownloadService service;
	/**
	 * Holds the tasks kept back by the executor in tests that set it to queued::add; runQueued
	 * runs them.
	 */
	final List<Runnable> queued = new ArrayList<Runnable>();

	/** The device's media provider: records the paths scanned. */
	public static class Media extends ContentProvider {
		static final List<String> scanned = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned.add(arg);
			return new Bundle();
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		site = Site.start();
		app = RuntimeEnvironment.getApplication();
		Media.scanned.clear();
		// Registers the provider under the media authority, so the scan's calls to it are recorded
		// in scanned.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	@After
	public void tearDown() {
		Site.stop();
	}

	static void idle() {
		// Advances the main looper clock by 100 ms, running whatever falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static File file(String folder, String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
				"Hindisongsdownload/" + folder + "/" + name);
	}

	static void write(File f, byte[] bytes) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	<T extends Activity> T open(Class<T> screen, Intent in) {
		T a = Robolectric.buildActivity(screen, in).setup().get();
		idle();
		return a;
	}

	/** Hands an intent to the one DownloadService, as startService does. */
	void send(Intent in) {
		if (service == null)
			service = Robolectric.buildService(DownloadService.class, in).create().get();
		service.onStartCommand(in, 0, 1);
	}

	/**
	 * Uses the same action and extras as the list adapter; type selects the order.
	 */
	static Intent order(int type, String url, String songname) {
		return new Intent("com.branorex.songs.downloader.services.IDownloadService").putExtra("type", type)
				.putExtra("url", url).putExtra("songname", songname);
	}

	Intent nextService() {
		return shadowOf(app).getNextStartedService();
	}

	void runQueued() {
		// Copied because running a task may queue more; afterwards the main looper delivers the
		// results.
		for (Runnable r : new ArrayList<Runnable>(queued))
			r.run();
		queued.clear();
		idle();
	}

	/** The manager's broadcasts as "type url is_paused|progress|snam"; a run of progress shows its last. */
	List<String> told() {
		List<String> out = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (!i.getAction().equals("com.branorex.songs.downloader.activities.TopRatedFragment"))
				continue;
			int type = i.getIntExtra("type", -1);
			// Type 6 reports the pause flag, type 0 the progress and other types the song name, so
			// a row reads like 6 url false.
			String last = type == 6 ? "" + i.getBooleanExtra("is_paused", false)
					: i.getStringExtra(type == 0 ? "process_progress" : "snam");
			// Progress is broadcast once for each percent; keeping only the last of a run makes
			// the summary stable, so 0 u 50 then 0 u 100 give just 0 u 100.
			if (type == 0 && !out.isEmpty() && out.get(out.size() - 1).startsWith("0 "))
				out.remove(out.size() - 1);
			out.add(type + " " + i.getStringExtra("url") + " " + last);
		}
		return out;
	}

	/** Plays the web view: follows its last load to where the site redirects and offers that to its client. */
	String follow(WebView web) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so that the Location header can be read and offered to the
		// client.
		c.setInstanceFollowRedirects(false);
		String to = c.getHeaderField("Location");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, to);
		return to;
	}

	// 1. Add (and 4. Finalpage's download button)

	@Test
	public void finalpageDownloadButtonHandsTheMediaLinkToTheServiceWhichSavesIt() throws Exception {
		Finalpage page = open(Finalpage.class, new Intent(app, Finalpage.class).putExtra("ideee", "9101")
				.putExtra("caticon", "music").putExtra("catName", "Old Bollywood"));
		page.findViewById(R.id.downloadbutton).performClick();
		WebView web = (WebView) page.findViewById(R.id.showingwebview);
		// The button loads the file's download page, whose redirect leads to the media url.
		assertEquals(Constants.yoyo7 + "9101", shadowOf(web).getLastLoadedUrl());
		String media = follow(web);
		assertEquals(site.mediaUrl("9101"), media);
		assertEquals(DownloadListActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Robolectric only records a started service, so the recorded intent is handed over by
		// hand.
		send(nextService());
		idle();
		File done = file("Download Completed", "Lag Ja Gale.mp3");
		assertArrayEquals(site.media("9101"), Files.readAllBytes(done.toPath()));
		// Expected in order: the add, the last progress, then the finish with the saved name.
		assertEquals(asList("6 " + media + " false", "0 " + media + " 100", "1 " + media + " Lag Ja Gale.mp3"), told());
		assertTrue(shadowOf(app).getBroadcastIntents().get(1).getStringExtra("process_speed").endsWith("/s"));
		// The scan runs on the background thread's looper, so it happens only once that looper is
		// idled.
		shadowOf(BackgroundThread.get().getLooper()).idle();
		assertEquals(asList(done.getCanonicalPath()), Media.scanned);
	}

	// 2. Pause, continue, delete, close, start

	@Test
	public void pauseContinueDeleteCloseAndStart() throws Exception {
		// Tasks wait in queued, so orders can be applied before any byte is read.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		String a = site.mediaUrl("9101"), b = site.mediaUrl("9102"), c = site.mediaUrl("9201"), d = site.mediaUrl("9202");
		send(order(6, a, "A.mp3"));
		send(order(6, b, "B.mp3"));
		// The binder's addTask adds c in the same way as an add order.
		IDownloadService binder = IDownloadService.Stub.asInterface(service.onBind(null));
		binder.addTask(c, "C.mp4");
		send(order(3, a, null));
		File partB = file("Downloading", "B.mp3.download");
		write(partB, new byte[100]);
		send(order(4, b, null));
		// Deleting b also removes its working file.
		assertFalse(partB.exists());
		send(order(2, null, null));
		send(order(5, a, null));
		// Runs the held tasks, which completes c and a; b was deleted before its task ran, so the
		// site never saw its url.
		runQueued();
		assertArrayEquals(site.media("9101"), Files.readAllBytes(file("Download Completed", "A.mp3").toPath()));
		assertArrayEquals(site.media("9201"), Files.readAllBytes(file("Download Completed", "C.mp4").toPath()));
		assertFalse(site.requests().contains(b));
		// 9 marks b's removal; c and a are announced again before they run, and a is announced
		// with its pause flag set.
		assertEquals(asList("6 " + a + " false", "6 " + b + " false", "6 " + c + " false", "9 " + b + " null",
				"6 " + c + " false", "6 " + a + " true", "0 " + c + " 100", "1 " + c + " C.mp4", "0 " + a + " 100", "1 " + a + " A.mp3"), told());

		send(order(6, d, "D.mp4"));
		// With orders 7 and 2 sent after the add, d's task never requests the site.
		send(order(7, null, null));
		send(order(2, null, null));
		runQueued();
		assertFalse(site.requests().contains(d));
		assertEquals("6 " + d + " false", told().get(told().size() - 1));
	}

	// 3. The list screen

	@Test
	public void listScreenShowsCurrentDownloadsAndFinishedFiles() throws Exception {
		// An empty folder among the finished files checks that the second tab lists folders too.
		file("Download Completed", "Zeta").mkdirs();
		DownloadListActivity screen = open(DownloadListActivity.class, new Intent(app, DownloadListActivity.class));
		ActionBar bar = screen.getActionBar();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		TextView notice = (TextView) screen.findViewById(R.id.notext);
		ListView rows = (ListView) screen.findViewById(R.id.download_listaa);
		assertEquals(2, bar.getTabCount());
		assertEquals("No Songs to Download.\n All songs has been Downloaded", notice.getText().toString());
		assertEquals(View.VISIBLE, notice.getVisibility());
		// The screen starts TrafficCounterService first; the service started after it goes to
		// send, which creates the one DownloadService.
		assertEquals(TrafficCounterService.class.getName(), nextService().getComponent().getClassName());
		send(nextService());

		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		String a = site.mediaUrl("9101"), b = site.mediaUrl("9102");
		send(order(6, a, "Lag Ja Gale.mp3"));
		send(order(6, b, "Chaudhvin Ka Chand.mp3"));
		idle();
		assertEquals(View.GONE, notice.getVisibility());
		// Runs only the first download; its row updates as main looper tasks run.
		queued.remove(0).run();
		for (int i = 0; i < 20 && !text(rows.findViewWithTag(a), R.id.dprogress).equals("100%"); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("100%", text(rows.findViewWithTag(a), R.id.dprogress));
		idle();
		// A finished download leaves the list.
		assertNull(rows.findViewWithTag(a));
		View rowB = rows.findViewWithTag(b);
		assertEquals("Chaudhvin Ka Chand.mp3", text(rowB, R.id.dtitle));
		TextView pause = (TextView) rowB.findViewById(R.id.dpause);
		List<String> controls = new ArrayList<String>();
		pause.performClick();
		controls.add(pause.getText().toString());
		pause.performClick();
		controls.add(pause.getText().toString());
		rowB.findViewById(R.id.ddelete).performClick();
		// Each control click started a service intent; they are read in order and forwarded to the
		// service.
		for (Intent in; (in = nextService()) != null;) {
			controls.add(in.getIntExtra("type", -1) + " " + in.getStringExtra("url"));
			send(in);
		}
		// Pause flips to Continue and back, sending 3 then 5, and delete sends 4.
		assertEquals(asList("Continue", "Pause", "3 " + b, "5 " + b, "4 " + b), controls);
		idle();
		assertNull(rows.findViewWithTag(b));

		// With both rows gone, the empty notice shows again.
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(View.VISIBLE, notice.getVisibility());

		// Tabs and pager follow each other in both directions.
		bar.setSelectedNavigationItem(1);
		assertEquals(1, pager.getCurrentItem());
		ListView games = (ListView) screen.findViewById(R.id.list);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < games.getAdapter().getCount(); i++) {
			View row = games.getAdapter().getView(i, null, games);
			shown.add(text(row, R.id.fcname) + " / " + text(row, R.id.fcdata));
		}
		// A folder row shows Folder, and a file row shows its size.
		assertEquals(asList("Zeta / Folder", "Lag Ja Gale.mp3 / File Size: 3.9 KB"), shown);
		// Clicking the file offers audio players through a chooser.
		games.performItemClick(null, 1, 1);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Play via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		pager.setCurrentItem(0);
		assertEquals(0, bar.getSelectedNavigationIndex());

		// the list's view made again keeps one receiver
		Fragment list = screen.getSupportFragmentManager().getFragments().get(0);
		// Detaching and attaching rebuild the fragment's view; after that, only one receiver for
		// the broadcast action may remain.
		screen.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
		screen.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
		assertEquals(1, shadowOf(app).getReceiversForIntent(
				new Intent("com.branorex.songs.downloader.activities.TopRatedFragment")).size());
	}

	// 4. Third's "download all"

	@Test
	public void thirdDownloadAllLoadsEachRowsLinkThenOpensTheList() throws Exception {
		Third third = open(Third.class, new Intent(app, Third.class).putExtra("ideee", "135").putExtra("caticon", "music"));
		WebView web = (WebView) third.findViewById(R.id.showingwebview);
		// each row's link is loaded once, and a second tap runs through them all again
		for (int run = 0; run < 2; run++) {
			third.findViewById(R.id.downloadbutton).performClick();
			List<String> loads = new ArrayList<String>();
			Intent list = null;
			// Limited to five steps; each step follows the current link's redirect and reports the
			// page as loaded, until the list screen is started.
			for (int i = 0; i < 5 && list == null; i++) {
				loads.add(shadowOf(web).getLastLoadedUrl());
				follow(web);
				shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
				list = shadowOf(app).getNextStartedActivity();
			}
			// The link still loaded when the list opens is recorded too.
			loads.add(shadowOf(web).getLastLoadedUrl());
			assertEquals(asList(Constants.yoyo7 + "9101", Constants.yoyo7 + "9102"), loads);
			assertEquals(DownloadListActivity.class.getName(), list.getComponent().getClassName());
		}
		// The last link's redirect is followed here, so its media link also reaches the service.
		follow(web);
		for (Intent in; (in = nextService()) != null;)
			send(in);
		idle();
		assertArrayEquals(site.media("9101"), Files.readAllBytes(file("Download Completed", "Lag Ja Gale.mp3").toPath()));
		assertArrayEquals(site.media("9102"),
				Files.readAllBytes(file("Download Completed", "Chaudhvin Ka Chand.mp3").toPath()));
	}

	// The manager's rules

	@Test
	public void managerRules() throws Exception {
		// A url already queued is not added again.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		String a = site.mediaUrl("9101");
		send(order(6, a, "A.mp3"));
		send(order(6, a, "A.mp3"));
		// The second add of a is ignored, so only one task is queued.
		assertEquals(1, queued.size());

		// Continue resumes at the written length.
		send(order(3, a, null));
		// The first 1234 media bytes are written as a's working file while a is paused.
		write(file("Downloading", "A.mp3.download"), Arrays.copyOf(site.media("9101"), 1234));
		send(order(5, a, null));
		runQueued();
		// Continuing asks for the rest from byte 1234, and the appended reply completes the file.
		assertEquals(asList("bytes=1234-"), site.ranges());
		assertArrayEquals(site.media("9101"), Files.readAllBytes(file("Download Completed", "A.mp3").toPath()));

		// A failing download reaches errorDownload and is dropped: an unknown id, a file already there.
		final List<Throwable> errors = new ArrayList<Throwable>();
		// Records each error before the manager's own handling.
		DownloadManager manager = new DownloadManager(app) {
			@Override
			public void errorDownload(DownloadTask task, Throwable error) {
				errors.add(error);
				super.errorDownload(task, error);
			}
		};
		// Id 404 fails at getInputStream with FileNotFoundException; a has already finished, so
		// its new task throws FileAlreadyExistException.
		manager.addTask(Constants.yoyo7 + "404", "Gone.mp3");
		manager.addTask(a, "A.mp3");
		runQueued();
		assertTrue(errors.get(0) instanceof FileNotFoundException);
		assertTrue(errors.get(1) instanceof FileAlreadyExistException);
		// A failed task is dropped from the manager.
		assertFalse(manager.hasTask(a));
	}
}
