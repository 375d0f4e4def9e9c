/*
 * Covers the playlist and player screens. Finalpage, Third and Search_Activity add songs to the
 * DbAdapter playlist through a choice dialog and may start Music_Player with a POS extra.
 * Music_Player plays through its static `mediaPlayer`. `setUp` runs AsyncTasks inline, starts the
 * replacement site, and resets that static player and its position so each test begins at position
 * 0. Media is faked with ShadowMediaPlayer: `media()` registers a song of LENGTH milliseconds at a
 * link, and only such links can be prepared. Time moves only when `idle()` advances the main
 * looper clock, so song ends and progress updates happen when a test asks for them. The last test
 * checks Utilities' time and percent conversions at their edges.
 */
package com.branorex.songs.downloader.player;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branorex.songs.downloader.Finalpage;
import com.branorex.songs.downloader.R;
import com.branorex.songs.downloader.Search_Activity;
import com.branorex.songs.downloader.Site;
import com.branorex.songs.downloader.Third;
import com.branorex.songs.downloader.utils.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Every fake song lasts 200000 ms, which shows as 3:20.
	 */
	static final int LENGTH = 200000;
	Application app;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Site.start();
		app = RuntimeEnvironment.getApplication();
		// A new player per test, since Music_Player reads and replaces this static.
		Music_Player.mediaPlayer = new MediaPlayer();
		Music_Player.currentposition = 0;
	}

	@After
	public void tearDown() {
		Site.stop();
	}

	/** Gives the player the song's media, as a device would find it at the link. */
	static DataSource media(String url) {
		// The DataSource compares equal to the one the player is given for the same url, so tests
		// can check what is playing.
		DataSource source = DataSource.toDataSource(url);
		// MediaInfo takes the duration and then the preparation delay; a delay of 0 makes
		// preparing finish at once.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		return source;
	}

	/** Adds a song as Third's "play all" does. */
	DataSource song(String id, String name) {
		DbAdapter db = new DbAdapter(app).open();
		// The link is Constants.yoyo7 plus the id, the same link that media() registers below.
		db.AddtoPlaylist(id, name, "ALBUM", "as", Constants.yoyo7 + id, "not available", id);
		db.close();
		// Without this registration the player could not open the song.
		return media(Constants.yoyo7 + id);
	}

	List<String> regions() {
		// regions() reads the ids back in cursor order from the playlist's region column.
		Cursor c = new DbAdapter(app).open().fetchAllCountries();
		List<String> ids = new ArrayList<String>();
		while (c.moveToNext())
			ids.add(c.getString(c.getColumnIndexOrThrow("region")));
		c.close();
		return ids;
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs everything that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	<T extends Activity> T open(Class<T> screen, Intent in) {
		T a = Robolectric.buildActivity(screen, in).setup().get();
		// idle(0) runs work posted during setup without moving the clock.
		idle(0);
		return a;
	}

	Music_Player player(String pos) {
		return open(Music_Player.class, new Intent(app, Music_Player.class).putExtra("POS", pos));
	}

	/** Picks an option of the open dialog, then Continue. */
	static void choose(int radio) {
		// Acts on the latest dialog shown.
		Dialog d = ShadowDialog.getLatestDialog();
		((RadioButton) d.findViewById(radio)).setChecked(true);
		// yesok is the dialog's Continue button.
		d.findViewById(R.id.yesok).performClick();
	}

	Intent started() {
		// Takes the next queued started activity off the queue; null when none was started.
		return shadowOf(app).getNextStartedActivity();
	}

	static ShadowMediaPlayer playing() {
		return shadowOf(Music_Player.mediaPlayer);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int icon(View v) {
		// The drawable resource an ImageView was last given, such as play or pause.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		// Builds the row fresh so it reflects the adapter's current state.
		return list.getAdapter().getView(position, null, list);
	}

	static int rows(Activity a) {
		return ((ListView) a.findViewById(R.id.listView1)).getAdapter().getCount();
	}

	// 1. Add to the playlist and play now

	@Test
	public void finalpagePlayButtonAddsToPlaylistOrPlaysNow() {
		// The song's id, category and file name as the page receives them.
		Finalpage page = open(Finalpage.class, new Intent(app, Finalpage.class).putExtra("ideee", "9101")
				.putExtra("caticon", "music").putExtra("catName", "Old Bollywood").putExtra("name", "Lag Ja Gale.mp3"));
		page.findViewById(R.id.playbutton).performClick();
		// radio128 only adds the song: a toast, no new screen, and the page stays open.
		choose(R.id.radio128);
		assertEquals("Song added to playlsit ", ShadowToast.getTextOfLatestToast());
		assertNull(started());
		assertFalse(page.isFinishing());

		page.findViewById(R.id.playbutton).performClick();
		// radio48 adds the song and opens the player.
		choose(R.id.radio48);
		Intent in = started();
		// "Play now" adds the song again, and the last row holding its id is the one played
		assertEquals(asList("9101", "9101"), regions());
		assertEquals(Music_Player.class.getName(), in.getComponent().getClassName());
		assertEquals("1", in.getStringExtra("POS"));
		// Registers the media before the player opens so it can be prepared.
		DataSource link = media(Constants.yoyo7 + "9101");
		open(Music_Player.class, in);
		assertEquals(link, playing().getDataSource());
		assertTrue(Music_Player.mediaPlayer.isPlaying());
	}

	@Test
	public void thirdPlayAllAddsEveryMp3ThenOffersPlayNow() {
		// Third's listing for id 135 comes from the replacement site.
		Third third = open(Third.class, new Intent(app, Third.class).putExtra("ideee", "135").putExtra("caticon", "music"));
		third.findViewById(R.id.playbutton).performClick();
		// Play all adds both songs before the dialog is even answered.
		assertEquals(asList("9101", "9102"), regions());
		choose(R.id.radio48);
		Intent in = started();
		assertEquals(Music_Player.class.getName(), in.getComponent().getClassName());
		assertEquals("0", in.getStringExtra("POS"));
	}

	@Test
	public void searchRowPlayIconPlaysNow() {
		// The search text goes to the replacement site's search route.
		Search_Activity search = open(Search_Activity.class,
				new Intent(app, Search_Activity.class).putExtra("searchtext", "Ja Gale"));
		ListView list = (ListView) search.findViewById(R.id.listview);
		// The play icon on the first result row.
		list.getAdapter().getView(0, null, list).findViewById(R.id.playiconnn).performClick();
		choose(R.id.radio48);
		assertEquals(asList("9101"), regions());
		assertEquals("0", started().getStringExtra("POS"));
	}

	// 2. The player

	@Test
	public void listsThePlaylistAndPlaysTheSongAtPos() {
		// Three songs; POS "1" selects the second one, at index 1.
		song("9001", "Tum Hi Ho.mp3");
		DataSource second = song("9002", "Rock & Roll.mp3");
		song("9004", "Kal Ho Naa Ho.mp3");
		// Row 1 is numbered "2" because the shown numbers start at 1.
		Music_Player p = player("1");
		assertEquals(3, rows(p));
		View row = row(p, 1);
		assertEquals("2", text(row, R.id.title1));
		assertEquals("Rock & Roll.mp3", text(row, R.id.songname1));
		assertEquals("ALBUM", text(row, R.id.albumname1));
		// Only the row being played gets the playlistbg background.
		assertEquals(R.drawable.playlistbg, shadowOf(row.getBackground()).getCreatedFromResId());
		View other = row(p, 0);
		assertTrue(other.getBackground() == null
				|| shadowOf(other.getBackground()).getCreatedFromResId() != R.drawable.playlistbg);
		assertEquals("Rock & Roll.mp3", text(p.getWindow().getDecorView(), R.id.songname));
		assertEquals(second, playing().getDataSource());
		assertTrue(Music_Player.mediaPlayer.isPlaying());
	}

	@Test
	public void aSongThatCannotBeOpenedGivesBackTheControls() {
		// no media at its link; a device throws when stop() meets a player that was never prepared
		DbAdapter db = new DbAdapter(app).open();
		db.AddtoPlaylist("9009", "Gone.mp3", "ALBUM", "as", Constants.yoyo7 + "9009", "not available", "9009");
		db.close();
		// Every new player fails on a call made in the wrong state, as a device would when stop()
		// meets an unprepared player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		Music_Player p = player("0");
		// The buffering view is hidden again and the play control is back.
		assertEquals(View.GONE, p.findViewById(R.id.buffeeerplayer).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.playsong).getVisibility());
		assertFalse(Music_Player.mediaPlayer.isPlaying());
	}

	@Test
	public void playControlTogglesPauseAndPlay() {
		song("9001", "Tum Hi Ho.mp3");
		View play = player("0").findViewById(R.id.playsong);
		// The pause icon shows while a song plays.
		assertEquals(R.drawable.pauseicon, icon(play));
		play.performClick();
		assertFalse(Music_Player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.playicon, icon(play));
		play.performClick();
		assertTrue(Music_Player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pauseicon, icon(play));
	}

	@Test
	public void nextAndPreviousWrapAndAFinishedSongMovesOn() {
		DataSource first = song("9001", "Tum Hi Ho.mp3");
		DataSource second = song("9002", "Rock & Roll.mp3");
		DataSource last = song("9004", "Kal Ho Naa Ho.mp3");
		Music_Player p = player("0");
		// Keeps the first player so the test can check it is released.
		MediaPlayer left = Music_Player.mediaPlayer;
		// Pauses before going back.
		p.findViewById(R.id.playsong).performClick();
		p.findViewById(R.id.previousong).performClick();
		idle(0);
		// the paused player left behind is let go
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
		// Previous from index 0 wraps to the last song, index 2.
		assertEquals(2, Music_Player.currentposition);
		assertEquals(last, playing().getDataSource());
		p.findViewById(R.id.nextsong).performClick();
		idle(0);
		// Next from index 2 wraps to 0.
		assertEquals(0, Music_Player.currentposition);
		assertEquals(first, playing().getDataSource());

		// Moving 100 ms past LENGTH ends the song; completion moves on to index 1, and
		// CursorAdapter.songpos follows it.
		idle(LENGTH + 100);
		assertEquals(1, Music_Player.currentposition);
		assertEquals(1, CursorAdapter.songpos);
		assertEquals(second, playing().getDataSource());
		assertTrue(Music_Player.mediaPlayer.isPlaying());
	}

	@Test
	public void seekBarAndTimesFollowTheSong() {
		song("9001", "Tum Hi Ho.mp3");
		Music_Player p = player("0");
		// After 10000 ms: start time 0:10, end time 3:20, and progress 10000 / 200000 = 5 percent.
		idle(10000);
		assertEquals("0:10", text(p.getWindow().getDecorView(), R.id.starttime));
		assertEquals("3:20", text(p.getWindow().getDecorView(), R.id.endtime));
		SeekBar bar = (SeekBar) p.findViewById(R.id.songProgressBar);
		// The bar holds a percentage of the song.
		assertEquals(5, bar.getProgress());

		// Setting 50 and releasing the thumb seeks to 50 percent of 200000 ms, which is 100000 ms.
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle(100);
		// 100000 ms reads as 1:40.
		assertEquals("1:40", text(p.getWindow().getDecorView(), R.id.starttime));
		assertEquals(50, bar.getProgress());
	}

	/** A device applies a raise of the volume keys to the music stream while music plays. */
	@Implements(AudioManager.class)
	public static class RaisingAudioManager extends ShadowAudioManager {
		/**
		 * The stock shadow leaves adjustVolume without effect on a stream; here a raise goes to
		 * the music stream, so the volume button's result shows in getStreamVolume.
		 */
		@Implementation
		protected void adjustVolume(int direction, int flags) {
			// direction and flags are passed through unchanged.
			adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
		}
	}

	@Test
	@Config(shadows = RaisingAudioManager.class)
	public void muteTogglesAndVolumeRaises() {
		Music_Player p = player("player");
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		// Starts from volume 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		View mute = p.findViewById(R.id.mute);
		// Muting sets the stream mute and shows the mute icon.
		mute.performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.mute, icon(mute));
		// a muted stream reads as volume 0 on a device
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		mute.performClick();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.unmute, icon(mute));

		// At volume 0 the volume button only shows a toast; at 5 it raises the volume to 6.
		p.findViewById(R.id.volume).performClick();
		assertEquals("Please Unmute volume first", ShadowToast.getTextOfLatestToast());
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// One raise adds exactly one step.
		p.findViewById(R.id.volume).performClick();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void rowDeleteAsksThenRemovesOnlyThatSong() {
		song("9001", "Tum Hi Ho.mp3");
		song("9002", "Rock & Roll.mp3");
		song("9004", "Kal Ho Naa Ho.mp3");
		Music_Player p = player("player");
		// Row 1's setting control opens a confirm dialog.
		row(p, 1).findViewById(R.id.setting).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Song is Being Removed", text(ask.getWindow().getDecorView(), R.id.dtitle22));
		// Confirming removes only the middle song, 9002.
		ask.findViewById(R.id.yesok).performClick();
		assertEquals(2, rows(p));
		assertEquals(asList("9001", "9004"), regions());
	}

	@Test
	public void posPlayerOpensTheListWithoutPlaying() {
		song("9001", "Tum Hi Ho.mp3");
		song("9002", "Rock & Roll.mp3");
		Music_Player p = player("player");
		assertEquals(2, rows(p));
		assertFalse(Music_Player.mediaPlayer.isPlaying());
		// With POS "player" no data source is ever set.
		assertNull(playing().getDataSource());
	}

	@Test
	public void emptyPlaylistAsksForSongsOnPlay() {
		// With an empty playlist, play only shows a toast.
		player("player").findViewById(R.id.playsong).performClick();
		assertEquals("First Add Songs", ShadowToast.getTextOfLatestToast());
	}

	// Utilities at their edges

	@Test
	public void utilitiesConvertAtTheEdges() {
		Utilities u = new Utilities();
		assertEquals("0:00", u.milliSecondsToTimer(0));
		// 59999 ms reads as 0:59, so leftover milliseconds are dropped, not rounded.
		assertEquals("0:59", u.milliSecondsToTimer(59999));
		assertEquals("1:00", u.milliSecondsToTimer(60000));
		// a player not yet prepared has no length
		assertEquals(0, (int) u.getProgressPercentage(0, 0));
		// The full length reads as 100 percent.
		assertEquals(100, (int) u.getProgressPercentage(LENGTH, LENGTH));
		// Progress 0 maps to 0 ms.
		assertEquals(0, u.progressToTimer(0, LENGTH));
		// 100 x a long song passes int's range
		assertEquals(30000000, u.progressToTimer(100, 30000000));
	}
}
