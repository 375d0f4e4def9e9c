/*
 * Plays a playlist of songs stored in a local database, streaming each track by URL through one
 * static MediaPlayer. onCreate binds the controls and calls displayListView. That method loads
 * every row into a cursor, fills the list, and starts a track when the launching intent's "POS"
 * extra is a number rather than "player". playSong moves the shared cursor to an index, reads that
 * row's url, name and id, and hands the Uri to a background task that replaces, prepares and
 * starts the player. A Handler reposts a runnable every 100 ms to refresh the times and the seek
 * bar, and callers remove it before switching tracks or seeking. Static fields such as the player,
 * several views and currentposition belong to the class, so they outlive any single instance of
 * the screen.
 */
package com.branorex.songs.downloader.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branorex.songs.downloader.Home;
import com.branorex.songs.downloader.R;
import com.branorex.songs.downloader.Searchsong;

/**
 * Besides the activity, it handles player completion and errors, seek-bar drags and ViewPager page
 * changes; of the page callbacks only onPageSelected acts, playing the selected index.
 */
public class Music_Player extends Activity implements MediaPlayer.OnCompletionListener,SeekBar.OnSeekBarChangeListener,MediaPlayer.OnErrorListener,ViewPager.OnPageChangeListener{

	public static	int cc=0;
	static ImageView play,next,previous;
	TextView songnamea;
	ImageView mute;
	ImageView	volume ;
	static	TextView currentduration;
	static TextView totalduration;
	static	SeekBar songProgressBar;
	Context context=this;
	ImageView bufferingcirlceplayer,bufferingcirclelist;
	static	Handler mHandler=new Handler ();
	/**
	 * Created when the class loads and swapped for a new instance by the play task on every track,
	 * so listeners set here in onCreate hold only until the first swap; the task sets them again.
	 */
	public static	 MediaPlayer mediaPlayer=new MediaPlayer();
	static int songRowId;
	Intent intent;
	ListView listView;
	DbAdapter dbHelper; 
	private static Utilities utils;
	static CursorAdapter1 dataAdapter1; 
	Cursor cursor; 
	int savedVolume; 

	public static  RelativeLayout rlplayer;
	Typeface face22;
	public static boolean gg=false;
	/**
	 * Index into the cursor of the current track. It is static, so it survives a new instance of
	 * the screen, and the list adapter reads it to highlight the row.
	 */
	public static int currentposition=0;
	private loadMoreListView222 playTask;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music__player);
		face22 = Typeface.createFromAsset(getAssets(), "ANTQUABI.TTF");
		
		try {
			songnamea=(TextView)findViewById(R.id.songname);
			currentduration=(TextView)findViewById(R.id.starttime);
			totalduration=(TextView)findViewById(R.id.endtime);
			mute=(ImageView)findViewById(R.id.mute);
			previous = (ImageView)findViewById(R.id.previousong);
			play = (ImageView)findViewById(R.id.playsong);
			next = (ImageView)findViewById(R.id.nextsong);
			volume=(ImageView)findViewById(R.id.volume);
			listView = (ListView)findViewById(R.id.listView1);
			songProgressBar = (SeekBar)findViewById(R.id.songProgressBar);
			rlplayer=(RelativeLayout)findViewById(R.id.buffeeerplayer);
			bufferingcirlceplayer=(ImageView)findViewById(R.id.bufferingcircle);

			currentduration.setTypeface(face22);
			totalduration.setTypeface(face22);
			// Rotates the buffering image about its own centre from 0 to 360 degrees every 1000
			// ms, without end; the linear interpolator keeps the speed constant.
			RotateAnimation anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f); 
			anim.setInterpolator(new LinearInterpolator()); 
			anim.setRepeatCount(Animation.INFINITE); 
			anim.setDuration(1000); 
			bufferingcirlceplayer.setAnimation(anim); 
			bufferingcirlceplayer.startAnimation(anim);

			intent= getIntent();
			dbHelper = new DbAdapter(this); 
			dbHelper.open(); 
			utils=new Utilities();
			songProgressBar.setOnSeekBarChangeListener(this);
			mediaPlayer.setOnCompletionListener(this);
			// Has to run after the views are found, dbHelper is opened and intent is read, because
			// it uses all of them.
			displayListView(); 
			
		
			play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles play: a playing track is paused. Otherwise the player starts if the
					// cursor has rows, and any exception from that branch falls back to playing
					// index 0.
					if(mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						play.setImageResource(R.drawable.playicon);
					}
					else{
						try {
							if(cursor.getCount()==0){
								play.setImageResource(R.drawable.playicon);
								Toast.makeText(getApplicationContext(), "First Add Songs", 5).show();
							}else{
								mediaPlayer.start();
								play.setImageResource(R.drawable.pauseicon);
							}

						} catch (Exception e) {
							try {
								if(!mediaPlayer.isPlaying()){
									playSong(0,Music_Player.this);
								}

							} catch (Exception e1) {

								Toast.makeText(context, "No Songs Present First Add Songs", Toast.LENGTH_SHORT).show(); 
							}
						} 
					}
					try {

						updateProgressBar();
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});

			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// The refresh loop is stopped before the switch so it does not read the
						// player while the task replaces it. The index wraps: with 5 rows, next
						// from index 4 goes to 0.
						mHandler.removeCallbacks(mUpdateTimeTask);
						if(currentposition < (cursor.getCount()-1)){
							currentposition=currentposition+1;
							playSong(currentposition,context);
						}
						else{
							currentposition=0;
							playSong(0,context);
						}
					}
					catch(Exception e){

						Toast.makeText(context, "No Songs Present First Add Songs", Toast.LENGTH_SHORT).show();


						// On failure, a player that is still playing is stopped and the bar and
						// total time are cleared.
						if(mediaPlayer.isPlaying()){
							mediaPlayer.stop();
							songProgressBar.setProgress(0);
							totalduration.setText("0:0");
						}
					}

				}
			});

			previous.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						
						mHandler.removeCallbacks(mUpdateTimeTask);
					// Previous wraps the other way: with 5 rows, index 0 goes to 4. The adapter
					// count is the count of the same cursor.
					if(currentposition > 0){
						currentposition=currentposition-1;
						playSong(currentposition,context);
					}
					else{
						currentposition=dataAdapter1.getCount()-1;
						playSong(currentposition,context);
					}
					}
					catch (Exception e) {
						Toast.makeText(context, "No Songs Present First Add Songs", Toast.LENGTH_SHORT).show();

					}
				}
			});


			mute.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The current music-stream volume decides the action: a volume of 0 is taken
					// as muted and the stream is unmuted; any other value mutes it. savedVolume
					// only keeps this last reading.
					AudioManager amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
					savedVolume=amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
					if(savedVolume==0){
						amanager.setStreamMute(AudioManager.STREAM_MUSIC,false);
						mute.setImageResource(R.drawable.unmute);
					}else{
						amanager.setStreamMute(AudioManager.STREAM_MUSIC,true);
						mute.setImageResource(R.drawable.mute);
					}
				}
			});

			volume.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {   
					AudioManager amanager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
					savedVolume=amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
					// Raises the music volume by one step and shows the system volume panel, but
					// only when the stream is not at 0.
					if(savedVolume==0){
						Toast.makeText(context, "Please Unmute volume first", 15).show();
					}else{
						amanager.adjustVolume(AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
					}
				}
			});

		}

		catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}


		
		

	} 

	/**
	 * Loads every row, binds the list, shows the current title and, unless the intent's "POS"
	 * extra is "player", starts the track at that index.
	 */
	public void displayListView() { 
		try {

			cursor = dbHelper.fetchAllCountries();
			int totalsongs = cursor.getCount();
			
			try{
			// Puts the cursor on the saved index so the title below shows that row. An index past
			// the end leaves the cursor off a row, and the read at the title fails into its catch.
			cursor.moveToPosition(currentposition);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Keeps the pause icon when the static player is still playing from an earlier visit.
			if(mediaPlayer.isPlaying()){
				play.setImageResource(R.drawable.pauseicon);
			}
			dataAdapter1=new CursorAdapter1(this, cursor);
			if(totalsongs==0&&dataAdapter1.getCount()==0){

				Typeface face22 = Typeface.createFromAsset(getAssets(), "ANTQUABI.TTF");

				listView.setVisibility(View.GONE);
			}

			if(totalsongs==1){

				int sis=dataAdapter1.getCount();
			

			}

			listView.setAdapter(dataAdapter1);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setCacheColorHint(Color.TRANSPARENT);
			dataAdapter1.notifyDataSetChanged();

			try {
				songnamea.setText(""+cursor.getString(cursor.getColumnIndexOrThrow("songname")));

			} catch (Exception e) {
				e.printStackTrace();
			}
			updateList();
			// The "POS" extra "player" reopens the screen without changing the track; any other
			// value must parse as an index. For example, "3" sets currentposition to 3 and plays
			// row 3, while text that does not parse lands in the NumberFormatException handler and
			// its toast.
			if(!intent.getStringExtra("POS").equals("player")){ 
				String pos1=intent.getStringExtra("POS");
				int pos=Integer.parseInt(pos1);
				currentposition=pos;

				try {
					// A negative index is played only when the list has exactly one row.
					if(totalsongs==1 || currentposition>=0){
						playSong(currentposition,context);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				dataAdapter1.notifyDataSetChanged();
			}
		} catch (NumberFormatException e) { 
			Toast.makeText(context, "First Add SOngs", 15).show();

			e.printStackTrace(); 
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requeries the shared cursor so rows added or deleted elsewhere appear, and resets the bar
	 * and both times to 00:00 when no rows are left.
	 */
	private void updateList() {
		try { 

			cursor.requery(); 
			dataAdapter1.notifyDataSetChanged();
			if(cursor.getCount()==0){
				songProgressBar.setProgress(0);
				songProgressBar.setSecondaryProgress(0);
				totalduration.setText("00:00");
				currentduration.setText("00:00");

			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

	}


	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds a search view whose submitted query opens the search screen through
		// loadMoreListView2; typing alone is consumed with no action.
		getMenuInflater().inflate(R.menu.yoyo2, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search2);
		SearchView mSearchView = (SearchView) searchItem.getActionView();
		// The hint is wrapped in an HTML font tag so it is drawn in white.
		mSearchView.setQueryHint(Html.fromHtml("<font color = #ffffff>"+"Search Song"+"</font>"));

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchableInfo info = searchManager.getSearchableInfo(getComponentName());

		mSearchView.setSearchableInfo(info);

		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String newText) {
				return true;
			}

			public boolean onQueryTextSubmit(String query) {
				
				String keyword=query;
				
				
				new loadMoreListView2().execute(new String[]{keyword});
				
				
				
				
				
				// Returning false lets the SearchView also run its default submit handling after
				// the task has started.
				return false;
			}
		};
		mSearchView.setOnQueryTextListener(queryTextListener);







		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// For the home2 item, Home is opened and this screen finishes only if nothing is playing.
		// The second switch consumes the settings item and passes every other item to
		// onOptionsItemSelected.
		int theId = item.getItemId();
		switch (theId) {
		case android.R.id.home:
			break;
		case R.id.home2:
			Intent i = new Intent(this, Home.class);
			startActivity(i);
			if(!mediaPlayer.isPlaying()){
				finish();	
			}
			break;
		}
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		playSong(position,context);
	}

	@SuppressLint("NewApi")
	private class loadMoreListView222 extends AsyncTask<Uri, Void, Void>{

		@Override
		protected void onPreExecute() {

			try {
				rlplayer.setVisibility(View.VISIBLE);
				play.setVisibility(View.GONE);
				next.setClickable(false);
				previous.setClickable(false);
				songProgressBar.setEnabled(false);
				songProgressBar.setProgress(0);
				songProgressBar.setSecondaryProgress(0);
				totalduration.setText("00:00");
				currentduration.setText("00:00");

			} catch (Resources.NotFoundException e) { 
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			songProgressBar.setEnabled(true);
			play.setImageResource(R.drawable.pauseicon);
			rlplayer.setVisibility(View.GONE);
			play.setVisibility(View.VISIBLE);
			next.setClickable(true);
			previous.setClickable(true);
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Uri... params) {
			Uri myuri=params[0];
			
			try { 
				// The refresh loop is removed before stopping, since the runnable reads the player
				// on each tick.
				if(mediaPlayer.isPlaying()){
					mHandler.removeCallbacks(mUpdateTimeTask);
					mediaPlayer.stop();
					mediaPlayer.reset(); 
				}
				// A new player is created for every track and replaces the static one, so the
				// listeners are attached again below. The old player is stopped and reset if it
				// was still playing, and released in any case.
				mediaPlayer.release();
				mediaPlayer=new MediaPlayer(); 
				mediaPlayer.setDataSource(Music_Player.this, myuri);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepare() blocks until the source can play, which for a network URL includes
				// buffering; this is why it runs on the task's background thread.
				mediaPlayer.prepare();
			} 
			catch (Exception e) {
				// A player that never got prepared can't be stopped, only reset.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
				// The loop is removed here too, so it does not keep reading the reset player.
				mHandler.removeCallbacks(mUpdateTimeTask); 
				return null;
			}

			try {
				mediaPlayer.start();

				// The listeners are attached to the new instance; errors and completion come back
				// to this activity.
				mediaPlayer.setOnErrorListener(Music_Player.this);
				mediaPlayer.setOnCompletionListener(Music_Player.this);

				mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {

						// The buffering percentage, 0 to 100, is used directly as the secondary
						// progress, in the same percentage units the refresh loop uses for primary
						// progress.
						songProgressBar.setSecondaryProgress(percent);
					}
				});
			} catch (Exception e1) {
			}

			try {
				// Only posts the runnable to mHandler; the view updates run on the handler's
				// thread, not on this background thread.
				updateProgressBar();

			} catch (Exception e1) {
				try {
					e1.printStackTrace();
				} catch (Exception e2) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mHandler.removeCallbacks(mUpdateTimeTask);

				}

			}

			return null;
		}

	}

	/**
	 * Selects a row and starts the play task; the method returns once the task is started, before
	 * any audio plays. It reads the "songurl", "songname" and "_id" columns, and any failure, such
	 * as an index outside the cursor, shows the exception text in a toast.
	 */
	public void playSong(int songIndex,Context con) {
		
		
		try {
			mHandler.removeCallbacks(mUpdateTimeTask);
			currentposition=songIndex;
			// The list adapter moves this same cursor while drawing rows, so it must be placed
			// again here before reading.
			cursor.moveToPosition(songIndex);
			String songUrl = cursor.getString(cursor.getColumnIndexOrThrow("songurl"));

			songnamea.setText(""+cursor.getString(cursor.getColumnIndexOrThrow("songname")));
			dataAdapter1.notifyDataSetChanged();
			Uri myUri = Uri.parse(songUrl);
			// The row id is read as text and parsed; it is kept in songRowId.
			songRowId=Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
			playTask=new loadMoreListView222();
			playTask.execute(new Uri[]{myUri});
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(con, " "+e, 15).show();



		}


	}


	@Override
	public void onCompletion(MediaPlayer mp) {

		try {

			mHandler.removeCallbacks(mUpdateTimeTask);

			if(currentposition < (cursor.getCount()-1)){

				currentposition=currentposition+1;
				dataAdapter1.notifyDataSetChanged();
				CursorAdapter.songpos=currentposition;
				playSong(currentposition,context);
			}
			else{
				currentposition=0;
				dataAdapter1.notifyDataSetChanged();
				CursorAdapter.songpos=currentposition;
				playSong(0,context);
			}
			
		} catch (Exception e) {
			Toast.makeText(context, "No Songs Present First Add Songs", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Posts the refresh runnable to run after 100 ms.
	 */
	public static void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);  
	}   

	/**
	 * Reads duration and position in milliseconds, shows both through utils, and sets the bar from
	 * utils' percentage, truncated to int. It then reposts itself, so it runs every 100 ms until
	 * someone calls removeCallbacks.
	 */
	private static Runnable mUpdateTimeTask = new Runnable() {

		public void run() {

			long totalDuration =mediaPlayer.getDuration();
			long currentDuration=mediaPlayer.getCurrentPosition();
			totalduration.setText(""+utils.milliSecondsToTimer(totalDuration));
			currentduration.setText(""+utils.milliSecondsToTimer(currentDuration));
			int progress = (int)(utils.getProgressPercentage(currentDuration, totalDuration));
			songProgressBar.setProgress(progress);
			mHandler.postDelayed(this, 100);
		}
	};

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

	}

	/**
	 * Stops the refresh while the thumb is dragged, so the loop does not move it back under the
	 * finger.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mediaPlayer.getDuration();
		// Converts the bar position back to milliseconds within the track's duration, seeks there,
		// then restarts the refresh.
		int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
		mediaPlayer.seekTo(currentPosition);
		updateProgressBar();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
		// Returning false means the player then calls onCompletion, so after an error the next row
		// is played.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Only the refresh loop stops when the user goes back; the player itself keeps playing.
		mHandler.removeCallbacks(mUpdateTimeTask);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		// Picks up database changes made while the screen was away, and restarts the refresh only
		// if a track is playing.
		updateList();
		if(mediaPlayer.isPlaying()){
			updateProgressBar();	
		}
	}

	/**
	 * This opens a helper of its own and closes it after the delete, leaving the screen's dbHelper
	 * open. The String overload below does the same.
	 */
	public static void deletedbrow(Context con, int rowid) {
		DbAdapter dbHelper=new DbAdapter(con);
		dbHelper.open();
		String id = rowid+"";
		dbHelper.delete(id);
		dbHelper.close();
		
	}
	public static void deletedbrow(Context con, String rowid) {
		DbAdapter dbHelper=new DbAdapter(con);
		dbHelper.open();
		String id = rowid+"";
		dbHelper.delete(id);
		dbHelper.close();
		
	}


	/**
	 * The constructor that takes arguments plays the given index right away; the no-argument one
	 * leaves position at 0 and cont null until set.
	 */
	class PlaybackLauncher {

		int position;
		Context cont;

		public PlaybackLauncher() {
			super();
		}

		public PlaybackLauncher(Context con, int pos) {
			cont = con;
			position = pos;
			play();
		}

		public void play() {
			playSong(position, cont);
		}
	}

	/**
	 * One list row per cursor row. The cursor is the activity's own cursor object, so each move
	 * here also moves the activity's cursor position.
	 */
	class CursorAdapter1 extends BaseAdapter{    

		Typeface face22;
		private Cursor cursor;
		private Context context;
		private LayoutInflater inflater;
		int songpos;
		public LinearLayout pageLayout; 
		public ImageView delete;
		public CursorAdapter1(Context context, Cursor cursor) {
			face22 = Typeface.createFromAsset(context.getAssets(), "ANTQUABI.TTF");
			this.context = context;
			this.cursor = cursor;
			inflater = LayoutInflater.from(context);
		}

		public CursorAdapter1(Context context, Cursor cursor, int songpos) {
			face22 = Typeface.createFromAsset(context.getAssets(), "ANTQUABI.TTF");
			this.context = context;
			this.cursor = cursor;
			this.songpos = songpos;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Both the item and its id are just the position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) { 
			try { 

				// A new row layout is inflated on every call and stored in pageLayout before it is
				// filled.
				cursor.moveToPosition(position); 


				pageLayout = (LinearLayout) inflater.inflate(R.layout.song_info,
						parent, false);
				TextView index=(TextView)pageLayout.findViewById(R.id.title1); 
				TextView	songname=(TextView)pageLayout.findViewById(R.id.songname1);
				TextView	albumname=(TextView)pageLayout.findViewById(R.id.albumname1);
				delete=(ImageView)pageLayout.findViewById(R.id.setting);
				// Column 7 must parse as an integer. If it does not, the catch below runs and the
				// half-filled row is still returned.
				int songdid=Integer.parseInt(cursor.getString(7));
				// The "region" value is the key passed to the delete helper, not the "_id" column.
				final String rowid1=cursor.getString(cursor.getColumnIndexOrThrow("region"));
				songname.setTypeface(face22);	
				albumname.setTypeface(face22);  
				index.setTypeface(face22);
				index.setText(""+(position+1));
				songname.setText(""+cursor.getString(cursor.getColumnIndexOrThrow("songname")));
				albumname.setText(""+cursor.getString(cursor.getColumnIndexOrThrow("albumname")));
				// Highlights the row whose position matches the index being played.
				if(Music_Player.currentposition==position){
					pageLayout.setBackgroundResource(R.drawable.playlistbg);	
				}
				pageLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cursor.moveToPosition(position);
						dataAdapter1.notifyDataSetChanged(); 
						// A tap plays the tapped row. If playSong's preconditions fail with an
						// exception, the screen is reopened with "POS" "0" and CLEAR_TOP, which
						// starts the first row.
						if(mediaPlayer.isPlaying()){

							playSong(position,context);
						}

						else{

							try {
								if(cursor.getCount()==0){
									play.setImageResource(R.drawable.playicon);
									Toast.makeText(context, "First Add Songs", 5).show();
								}
								else{
									playSong(position,context);
								}
							} catch (Exception e) {
								try {
									if(!mediaPlayer.isPlaying()){
										Intent i = new Intent(context, Music_Player.class);
										i.putExtra("POS", "0"); 

										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										context.startActivity(i);
									}
								} catch (Exception e1) {
									Toast.makeText(context, "2 No Songs Present First Add Songs", Toast.LENGTH_SHORT).show();
								}

							}

						}   
						// The tapped row is highlighted at once, and the redraw then highlights
						// from currentposition.
						pageLayout.setBackgroundResource(R.drawable.playlistbg);

						dataAdapter1.notifyDataSetChanged();
					}
				});


				// Asks for confirmation in a dialog and, on YES, deletes the database rows
				// matching this row's "region" value and redraws the list.
				delete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						cursor.moveToPosition(position);
						String songname=cursor.getString(cursor.getColumnIndexOrThrow("songname"));
						final Dialog dialog = new Dialog(context,R.style.cust_dialogd);
						dialog.setContentView(R.layout.custom_down_dialog);
						dialog.setCanceledOnTouchOutside(false);
						Window window = dialog.getWindow();
						window.setGravity(Gravity.CENTER);
						window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						RadioGroup radiosongGroup=(RadioGroup)dialog.findViewById(R.id.radioSex);
						TextView title=(TextView)dialog.findViewById(R.id.dtitle22);
						TextView desc=(TextView)dialog.findViewById(R.id.ddesc22);
						TextView downok=(TextView)dialog.findViewById(R.id.yesok);
						TextView downcan=(TextView)dialog.findViewById(R.id.nocan);

						// The dialog layout is shared with other prompts; its radio group is
						// hidden here.
						radiosongGroup.setVisibility(View.GONE);
						title.setTypeface(face22);	
						desc.setTypeface(face22);
						downok.setTypeface(face22);
						downcan.setTypeface(face22);
						title.setText("Song is Being Removed");
						desc.setText("Do you want to delete "+songname.toUpperCase()+" song ? \n Click yes to remove song else cancel it !");
						downok.setText("YES");
						downcan.setText("CANCEL");

						downok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Music_Player.deletedbrow(context,rowid1);
								updateList();

								dialog.dismiss();
							}

							// Requeries and redraws only; unlike the activity's updateList it does
							// not reset the bar or the times.
							private void updateList() {
								cursor.requery();
								dataAdapter1.notifyDataSetChanged();

							}
						});
						downcan.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						dialog.show();
					}
				});

			} catch (NumberFormatException e) { 
				e.printStackTrace();
			}

			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}


			// Returns the pageLayout field, which holds the row just inflated by this call.
			return pageLayout;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Closes the cursor and the helper. The static player is not touched, so a playing track
		// keeps playing after the screen is gone.
		cursor.close();
		dbHelper.close();
		super.onDestroy();
	}

	public static void dfdh(){
		
	}
	
	/**
	 * Shows the buffering layout while it starts the search screen with the submitted keyword as
	 * its "keyword" extra, then restores the play button.
	 */
	public class loadMoreListView2 extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			rlplayer.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);

		}

		@Override
		protected void onPostExecute(Void result) {
			
			rlplayer.setVisibility(View.GONE);
			play.setVisibility(View.VISIBLE);
			
		}

		@Override
		protected Void doInBackground(String... params) {
			 String keyword=params[0];
			 Intent in = new Intent(getApplicationContext(),
						Searchsong.class);
				in.putExtra("keyword", keyword);
				startActivity(in);
			
			return null;
		}

	}

	}
