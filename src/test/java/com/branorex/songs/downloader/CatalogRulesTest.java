/*
 * Checks edge rules of the catalog screens against a local music-site replacement. Paging stops
 * when no rows are left, and search skips a page with nothing playable. A malformed update ends
 * its page, and failures leave empty lists. A next page reaches its list only on the main thread,
 * and a one-letter search is refused. AsyncTasks run inline, so only the main looper decides when
 * results reach a list; the helpers come from CatalogTest.
 */
package com.branorex.songs.downloader;

import static com.branorex.songs.downloader.CatalogTest.list;
import static com.branorex.songs.downloader.CatalogTest.names;
import static com.branorex.songs.downloader.CatalogTest.open;
import static com.branorex.songs.downloader.CatalogTest.scrollToEnd;
import static com.branorex.songs.downloader.CatalogTest.scroller;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.branorex.songs.downloader.utils.Constants;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import musicsite.MusicSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The rules the catalog screens rest on: page counts, broken or failed answers, short searches. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {
	/**
	 * site is the stock replacement started for each test; own is a second one made by serve and
	 * stopped in tearDown when set.
	 */
	MusicSite site, own;

	@Before
	public void setUp() throws Exception {
		// Runs each AsyncTask's background part at once on the calling thread; reset in tearDown
		// so other tests keep the default executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		site = Site.start();
	}

	@After
	public void tearDown() {
		if (own != null)
			own.stop();
		Site.stop();
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * Points the app at a replacement serving a small catalog of its own: category 1 with six
	 * entries, five images then one song named "Wall", and three updates, the first with a lone
	 * percent sign, the second without its type.
	 */
	void ownCatalog() throws Exception {
		// Single-quoted JSON; at five a page the six entries make two pages, and the second holds
		// only Sub 7.
		StringBuilder c = new StringBuilder("{'perPage':5,'categories':[{'id':'1','name':'Many','type':'D',"
				+ "'entries':['2','3','4','5','6','7']}");
		for (int i = 2; i <= 7; i++)
			c.append(",{'id':'" + i + "','name':'Sub " + i + "','type':'F','desc':'','files':[{'id':'8" + i
					+ "','name':'Wall " + i + (i < 7 ? ".jpg" : ".mp3") + "','size':'1','hits':'1','bytes':1}]}");
		c.append("],'updates':[{'title':'Mp3 One 100%','tid':'2','type':'F'},{'title':'Mp3 Two','tid':'3'},"
				+ "{'title':'Mp3 Three','tid':'4','type':'F'}]}");
		serve(c.toString());
	}

	/** Points the app at a replacement serving this catalog. */
	void serve(String catalog) throws Exception {
		Path file = Files.createTempFile("catalog", ".json");
		Files.write(file, catalog.getBytes(StandardCharsets.UTF_8));
		own = new MusicSite(file);
		own.route("latest", Constants.yoyo8 + "latest_updates/", Constants.yoyo3);
		own.route("category", Constants.yoyo1, Constants.yoyo2, Constants.yoyo3);
		own.route("files", Constants.yoyo8 + Constants.yoyo4, Constants.yoyo5, Constants.yoyo3);
		own.route("search", Constants.yoyo9 + "search/find/", "/sort" + Constants.yoyo5 + "page/", "");
		// The app's HTTP requests go through the proxy, so setting its port sends every later
		// request to this replacement.
		System.setProperty("http.proxyPort", String.valueOf(own.start()));
	}

	@Test
	public void pageCountsFollowTotalAndPerPage() throws Exception {
		ListView one = open(Third.class, list("135", "music")).findViewById(R.id.listview);
		// The stock category 135 fits on one page, so reaching its end asks for nothing more.
		int asked = site.requests().size();
		scrollToEnd(one);
		assertEquals(asked, site.requests().size());

		ownCatalog();
		// countsingle is a static counter kept across screens, so only its growth is compared: one
		// more once the second page has loaded.
		int counted = SingleContactActivity.countsingle;
		ListView lv = open(SingleContactActivity.class, list("1", "music")).findViewById(R.id.lsit);
		assertEquals(5, lv.getAdapter().getCount());
		scrollToEnd(lv);
		assertEquals("Sub 7", names(lv).get(5));
		assertEquals(counted + 1, SingleContactActivity.countsingle);
		asked = own.requests().size();
		scrollToEnd(lv);
		// Both pages are already loaded, so a further scroll makes no request.
		assertEquals(asked, own.requests().size());
	}

	@Test
	public void searchSkipsAPageWithNothingPlayable() throws Exception {
		ownCatalog();
		ListView lv = open(Search_Activity.class, new Intent().putExtra("searchtext", "wall")).findViewById(R.id.listview);
		// Search for wall: the first page holds five images and no mp3, so the screen goes on and
		// shows only Wall 7.mp3 from the second page.
		assertEquals(Arrays.asList("Wall 7.mp3"), names(lv));
	}

	@Test
	public void anEntryMissingAKeyEndsThePageButKeepsItsRows() throws Exception {
		ownCatalog();
		// The second update has no type, so the page stops after the first row, and that row is
		// still kept.
		ListView lv = open(Recent.class, new Intent().putExtra("typeee", "mp3").putExtra("caticon", "music"))
				.findViewById(R.id.lsit);
		// a title that can't be URL-decoded is kept as sent
		assertEquals(Arrays.asList("Mp3 One 100%"), names(lv));
	}

	@Test
	public void aFailedCallLeavesAnEmptyList() {
		// Id 404 makes the replacement answer with an error.
		ListView cat = open(SingleContactActivity.class, list("404", "music")).findViewById(R.id.lsit);
		assertEquals(0, cat.getAdapter().getCount());
		ListView files = open(Third.class, list("404", "music")).findViewById(R.id.listview);
		assertEquals(0, files.getAdapter().getCount());
		// With the site stopped, the search connection fails outright instead of getting an error
		// answer.
		site.stop();
		ListView found = open(Search_Activity.class, new Intent().putExtra("searchtext", "mp3")).findViewById(R.id.listview);
		assertEquals(0, found.getAdapter().getCount());
	}

	@Test
	public void aNextPageReachesTheListOnTheMainThreadAndLoadsOnce() throws Exception {
		// the usual catalog at two rows a page, so that a third page waits behind the second
		serve(new String(Files.readAllBytes(Paths.get("stubs", "musicsite", "catalog.json")), StandardCharsets.UTF_8)
				.replace("\"perPage\": 5", "\"perPage\": 2"));
		Object[][] screens = { { Recent.class, new Intent().putExtra("typeee", "Mp3").putExtra("caticon", "music"), R.id.lsit },
				{ Third.class, list("2984", "music"), R.id.listview },
				{ Search_Activity.class, new Intent().putExtra("searchtext", "mp3"), R.id.listview } };
		for (Object[] s : screens) {
			ListView lv = open((Class<? extends Activity>) s[0], (Intent) s[1]).findViewById((Integer) s[2]);
			int n = lv.getAdapter().getCount();
			// Shows the last row as visible and then lets the list rest, which starts loading the
			// next page.
			scroller(lv).onScroll(lv, 0, n, n);
			scroller(lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// the page is read, but the list keeps its rows until the main thread takes them
			assertEquals(n, lv.getAdapter().getCount());
			int asked = own.requests().size();
			// A scroll while the page is still waiting must not ask again.
			scroller(lv).onScroll(lv, 0, n, n);
			assertEquals(asked, own.requests().size());
			// Delivering the posted result adds the page's rows.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(s[0] + " has its next page", lv.getAdapter().getCount() > n);
		}
	}

	@Test
	public void aOneLetterSearchIsRefused() {
		Searchsong form = open(Searchsong.class, new Intent().putExtra("keyword", ""));
		((EditText) form.findViewById(R.id.songsearch)).setText(" a ");
		form.findViewById(R.id.searchbuttonss).performClick();
		assertEquals("Invalid Song Name to Search", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
