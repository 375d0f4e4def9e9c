/*
 * Builds the home menu: onCreate runs ErrorDetect, then gives every view in ENTRIES the asset font
 * and this activity as its click listener, and onClick turns the tapped view's id into an Intent
 * for its screen and starts it.
 */
package com.branorex.songs.downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branorex.songs.downloader.activities.DownloadListActivity;
import com.branorex.songs.downloader.error.ErrorDetect;
import com.branorex.songs.downloader.gcm.MusicUpdates;
import com.branorex.songs.downloader.player.Music_Player;

/**
 * The screen Splash opens and every screen's home2 returns to: one entry for each screen that
 * nothing else opens.
 */
public class Home extends Activity implements View.OnClickListener {

	/**
	 * Each id here gets the font and the listener; onClick needs a case for it, or a tap falls to
	 * the default branch and opens MusicUpdates.
	 */
	private static final int[] ENTRIES = { R.id.latestsongs, R.id.ringtones, R.id.videos,
			R.id.searchsongs, R.id.downloads, R.id.player, R.id.musicupdates };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Search_Activity reads Constants without running ErrorDetect itself.
		ErrorDetect en = new ErrorDetect(getApplicationContext());
		en.checkerror();

		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ANTQUABI.TTF");
		for (int id : ENTRIES) {
			TextView entry = (TextView) findViewById(id);
			entry.setTypeface(myTypeface);
			entry.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent in;
		// Only musicupdates reaches the default branch today, since every other id in ENTRIES has
		// its own case.
		switch (v.getId()) {
		case R.id.latestsongs:
			in = new Intent(getApplicationContext(), Recent.class);
			// Recent is told which media type and category icon to show.
			in.putExtra("typeee", "Mp3");
			in.putExtra("caticon", "music");
			break;
		case R.id.ringtones:
			in = new Intent(getApplicationContext(), Ringtones.class);
			break;
		case R.id.videos:
			in = new Intent(getApplicationContext(), Videos_activity.class);
			break;
		case R.id.searchsongs:
			in = new Intent(getApplicationContext(), Searchsong.class);
			// An empty keyword opens the search screen with no query filled in.
			in.putExtra("keyword", "");
			break;
		case R.id.downloads:
			in = new Intent(getApplicationContext(), DownloadListActivity.class);
			break;
		case R.id.player:
			// "player" opens the playlist without playing anything.
			in = new Intent(getApplicationContext(), Music_Player.class);
			in.putExtra("POS", "player");
			break;
		default:
			in = new Intent(getApplicationContext(), MusicUpdates.class);
			break;
		}
		startActivity(in);
	}
}
