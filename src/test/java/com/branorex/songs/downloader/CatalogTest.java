/*
 * Drives the catalog screens through Robolectric against a stub music site. It covers category
 * lists, file lists with paging and an end notice, the file page, latest updates and search. It
 * also covers the ringtone and video menus, the house ad and the path taken with no connection.
 * Each screen is built with open, rows are read by building views from the adapter, and the effect
 * of a click is checked through next, which takes the activity the app started. The static helpers
 * are shared with CatalogRulesTest.
 */
package com.branorex.songs.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import musicsite.MusicSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The catalog screens against the music-site replacement, one test a job. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	/**
	 * Started fresh for each test and stopped in tearDown; houseAdLoadsOnceAndOpensItsPage reads
	 * its request log.
	 */
	MusicSite site;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		site = Site.start();
	}

	@After
	public void tearDown() {
		Site.stop();
		ShadowPausedAsyncTask.reset();
	}

	static Intent list(String id, String caticon) {
		// Every list screen reads the category id from ideee and its icon set from caticon.
		return new Intent().putExtra("ideee", id).putExtra("caticon", caticon);
	}

	/** Opens a screen without laying it out, so that only the test scrolls its list. */
	static <T extends Activity> T open(Class<T> c, Intent in) {
		// Skips visible(), so no layout pass scrolls the list by itself.
		T a = Robolectric.buildActivity(c, in).create().start().postCreate(null).resume().get();
		// Runs what the screen posted while starting, such as the result of its first page.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The screen the app started last, checked against the class and id it should carry. */
	static Intent next(Class<?> c, String id) {
		// Takes the next started activity not yet taken, so successive calls check clicks in
		// order; a null id means the intent has no ideee extra.
		Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		assertEquals(id, in.getStringExtra("ideee"));
		return in;
	}

	static View row(ListView lv, int i) {
		// A null convertView makes the adapter build a new row each time.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(text(row(lv, i), R.id.name));
		return names;
	}

	static AbsListView.OnScrollListener scroller(ListView lv) {
		// ListView has no getter for its scroll listener, so the field is read by reflection and
		// the screen's listener is called directly.
		return ReflectionHelpers.getField(lv, "mOnScrollListener");
	}

	/** Scrolls to the last row and lets the list come to rest, as a user would. */
	static void scrollToEnd(ListView lv) {
		int n = lv.getAdapter().getCount();
		// Telling the listener that rows 0 to n of n are visible puts the last row on screen.
		scroller(lv).onScroll(lv, 0, n, n);
		// Coming to rest at the end is what starts the next page or the end notice.
		scroller(lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Lets the result of the loaded page reach the adapter.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void categoryListsItsEntriesAndOpensThem() {
		SingleContactActivity cat = open(SingleContactActivity.class, list("30", "music").putExtra("title", "New"));
		// The screen title is the full category name served for id 30.
		assertEquals("New Bollywood Songs", cat.getTitle().toString());
		ListView lv = cat.findViewById(R.id.lsit);
		assertEquals(Arrays.asList("Daily New Ringtones", "Punjabi Mp3 Tunes"), names(lv));
		assertEquals("2 -", ((Map<?, ?>) lv.getAdapter().getItem(1)).get(null));
		// The first entry opens a file list (Third); the second opens a nested category whose own
		// entry opens the file list 135.
		row(lv, 0).performClick();
		assertEquals("music", next(Third.class, "2984").getStringExtra("caticon"));
		row(lv, 1).performClick();
		SingleContactActivity sub = open(SingleContactActivity.class, next(SingleContactActivity.class, "149"));
		ListView lv2 = sub.findViewById(R.id.lsit);
		assertEquals(Arrays.asList("Old Bollywood"), names(lv2));
		row(lv2, 0).performClick();
		next(Third.class, "135");
	}

	@Test
	public void categoryFilesPageByPageAndOpenTheirPage() {
		Third third = open(Third.class, list("2984", "music"));
		assertEquals("Daily New Ringtones", third.getTitle().toString());
		ListView lv = third.findViewById(R.id.listview);
		// Four rows on the first page; Dance Clip.mp4 shows that video files are listed too.
		assertEquals(Arrays.asList("Tum Hi Ho.mp3", "Rock & Roll.mp3", "Kal Ho Naa Ho.mp3", "Dance Clip.mp4"), names(lv));
		scrollToEnd(lv);
		// The second page appends two rows at indices 4 and 5.
		assertEquals(Arrays.asList("Channa Mereya.mp3", "Tere Bina.mp3"), names(lv).subList(4, 6));
		assertEquals("6", ((Map<?, ?>) lv.getAdapter().getItem(5)).get(null));
		// the end notice waits for the end at rest, and shows once
		int toasts = ShadowToast.shownToastCount();
		// Touch scrolling alone shows no end notice.
		scroller(lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals(toasts, ShadowToast.shownToastCount());
		scrollToEnd(lv);
		scrollToEnd(lv);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("No More Content to Display", ShadowToast.getTextOfLatestToast());
		View first = row(lv, 0);
		// The download count is shown with its prefix, and the same string goes to Finalpage as
		// the hits extra.
		assertEquals("Downloads:120", text(first, R.id.email));
		first.performClick();
		assertEquals("Downloads:120", next(Finalpage.class, "9001").getStringExtra("hits"));
	}

	@Test
	public void filePageShowsItsFieldsAndRelatedFiles() {
		Finalpage page = open(Finalpage.class, list("9001", "music"));
		View root = page.getWindow().getDecorView();
		assertEquals("Tum Hi Ho.mp3", text(root, R.id.songnameee));
		assertEquals("Arijit Singh", text(root, R.id.singernamee));
		assertEquals("4.2 MB", text(root, R.id.sizee));
		assertEquals("120", text(root, R.id.downloadssse));
		// An mp3 shows the singer, play and download controls.
		for (int id : new int[] { R.id.singerlayout, R.id.playlayout, R.id.downlayout })
			assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
		ListView lv = page.findViewById(R.id.listview);
		// The related files of 9001 make six rows; the first opens 9002.
		assertEquals(6, lv.getAdapter().getCount());
		row(lv, 0).performClick();
		next(Finalpage.class, "9002");

		// 9003 is an image, so all three controls are hidden.
		Finalpage image = open(Finalpage.class, list("9003", "music"));
		for (int id : new int[] { R.id.singerlayout, R.id.playlayout, R.id.downlayout })
			assertEquals(View.GONE, image.findViewById(id).getVisibility());
	}

	@Test
	public void latestUpdatesKeepTheTypeAndOpenByEntryType() {
		// typeee keeps the case it was given when the latest list is requested.
		Recent recent = open(Recent.class, new Intent().putExtra("typeee", "Mp3").putExtra("caticon", "music"));
		ListView lv = recent.findViewById(R.id.lsit);
		assertEquals(Arrays.asList("New Mp3 Songs Added", "Punjabi Mp3 Tunes", "Old Bollywood Mp3"), names(lv));
		scrollToEnd(lv);
		assertEquals(Arrays.asList("Mp3 Ringtones Collection", "Mp3 Hits of the Week"), names(lv).subList(3, 5));
		int toasts = ShadowToast.shownToastCount();
		scroller(lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals(toasts, ShadowToast.shownToastCount());
		scrollToEnd(lv);
		assertEquals("No More Content to Display", ShadowToast.getTextOfLatestToast());
		// Rows open by each update's type: rows 1 and 3 go to the nested categories 149 and 30,
		// and row 0 goes to the file list 2984.
		row(lv, 1).performClick();
		next(SingleContactActivity.class, "149");
		row(lv, 3).performClick();
		next(SingleContactActivity.class, "30");
		row(lv, 0).performClick();
		next(Third.class, "2984");
	}

	@Test
	public void searchListsPlayableResultsPageByPage() {
		Searchsong form = open(Searchsong.class, new Intent().putExtra("keyword", ""));
		((EditText) form.findViewById(R.id.songsearch)).setText("mp3");
		form.findViewById(R.id.searchbuttonss).performClick();
		// The results screen carries the search text, not a category id.
		Intent in = next(Search_Activity.class, null);
		assertEquals("mp3", in.getStringExtra("searchtext"));
		Search_Activity results = open(Search_Activity.class, in);
		ListView lv = results.findViewById(R.id.listview);
		// Five results on the first page, and two more once the end is reached.
		assertEquals(5, lv.getAdapter().getCount());
		scrollToEnd(lv);
		assertEquals(Arrays.asList("Lag Ja Gale.mp3", "Chaudhvin Ka Chand.mp3"), names(lv).subList(5, 7));
		row(lv, 0).performClick();
		next(Finalpage.class, "9001");

		Third third = open(Third.class, list("135", "music"));
		// A PopupMenu supplies a Menu for onCreateOptionsMenu without an action bar.
		Menu menu = new PopupMenu(third, null).getMenu();
		third.onCreateOptionsMenu(menu);
		SearchView bar = (SearchView) menu.findItem(R.id.action_search2).getActionView();
		// Submitting the query opens search with that text.
		bar.setQuery("tere", true);
		assertEquals("tere", next(Search_Activity.class, null).getStringExtra("searchtext"));
	}

	@Test
	public void ringtoneAndVideoEntriesOpenTheirLists() {
		Ringtones tones = open(Ringtones.class, new Intent());
		tones.findViewById(R.id.newbollywood).performClick();
		assertEquals("music", next(SingleContactActivity.class, "30").getStringExtra("caticon"));
		tones.findViewById(R.id.oldbollywood).performClick();
		assertEquals("music", next(Third.class, "135").getStringExtra("caticon"));
		Videos_activity videos = open(Videos_activity.class, new Intent());
		videos.findViewById(R.id.newbollywood).performClick();
		// The video menu passes video as caticon, and its newly added entry opens Recent with
		// typeee Video.
		assertEquals("video", next(SingleContactActivity.class, "4391").getStringExtra("caticon"));
		videos.findViewById(R.id.newlyaddedsongs).performClick();
		assertEquals("Video", next(Recent.class, "6600").getStringExtra("typeee"));
	}

	@Test
	public void houseAdLoadsOnceAndOpensItsPage() {
		// Clearing the shared image cache makes the first screen fetch the ad image.
		ImageLoader2.cache.clear();
		String image = RuntimeEnvironment.getApplication().getString(R.string.adimgurl);
		ImageView ad = open(Recent.class, new Intent().putExtra("typeee", "Mp3").putExtra("caticon", "music"))
				.findViewById(R.id.custimagead);
		Bitmap shown = ((BitmapDrawable) ad.getDrawable()).getBitmap();
		assertNotNull(shown);
		ImageView again = open(Third.class, list("135", "music")).findViewById(R.id.custimagead);
		// The second screen gets the same Bitmap object from the cache, and the site saw one
		// request for the image.
		assertSame(shown, ((BitmapDrawable) again.getDrawable()).getBitmap());
		assertEquals(1, site.requests().stream().filter(image::equals).count());
		again.performClick();
		Intent in = next(Terms.class, null);
		assertEquals("Ads Loading", in.getStringExtra("mytitle"));
		Terms terms = open(Terms.class, in);
		assertEquals("Ads Loading", terms.getTitle().toString());
		String page = RuntimeEnvironment.getApplication().getString(R.string.adclickurl);
		assertEquals(page, shadowOf((WebView) terms.findViewById(R.id.appswebview)).getLastLoadedUrl());
	}

	@Test
	public void withoutConnectionListsCloseAndShowTheErrorPage() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, each list screen must finish during onCreate.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent extras = list("2984", "music").putExtra("typeee", "Mp3").putExtra("searchtext", "mp3");
		for (Class<? extends Activity> c : Arrays.asList(Third.class, Recent.class, Search_Activity.class,
				SingleContactActivity.class)) {
			// Only create() is called, because the screen finishes there.
			Activity a = Robolectric.buildActivity(c, extras).create().get();
			assertTrue(a.isFinishing());
			assertEquals("No Internet Connection !!", ShadowToast.getTextOfLatestToast());
			Intent err = next(Terms.class, null);
			assertEquals("file:///android_asset/error.html", err.getStringExtra("stuff"));
			// Only Third's error intent is opened, to check that its web view loads the error
			// asset.
			if (c == Third.class) {
				Terms terms = open(Terms.class, err);
				assertEquals(err.getStringExtra("stuff"),
						shadowOf((WebView) terms.findViewById(R.id.appswebview)).getLastLoadedUrl());
			}
		}
	}
}
