/*
 * An activity that lists stored notification messages, showing each row's title and message, with
 * fallback text when there are none. onCreate opens GCMDbAdapter before displayListView, which
 * needs the open database. onDestroy closes the list's cursor first and then the database.
 */
package com.branorex.songs.downloader.gcm;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branorex.songs.downloader.R;

public class MusicUpdates extends Activity {

	private GCMDbAdapter dbHelper;
	private SimpleCursorAdapter dataAdapter;
	private TextView nolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_updates);
		nolist=(TextView)findViewById(R.id.notext);
		nolist.setVisibility(View.GONE);
		setTitle("Music Updates");
		dbHelper = new GCMDbAdapter(this);
		dbHelper.open();
		displayListView();
	}
	private void displayListView() {
		
		// Fetching also trims the table to ten rows, so this screen shows at most ten messages.
		Cursor cursor = dbHelper.fetchAllgcmmess();
		 String[] columns = new String[] {
				 dbHelper.KEY_MESSTITLE,
				 dbHelper.KEY_NOTIMESS
			    };
		 
		 int[] to = new int[] { 
			        R.id.title,
			        R.id.mess
			    };
		
		 // Flags 0 registers no content observer, so the list does not refresh by itself when new
		 // rows are stored.
		 dataAdapter = new SimpleCursorAdapter(this,
			        R.layout.noti_info, cursor, columns, to,0);
		 
		 ListView listView = (ListView) findViewById(R.id.listView1);

		    // Assign adapter to ListView
		    listView.setAdapter(dataAdapter);
		    dataAdapter.notifyDataSetChanged();
		    // The count comes from the adapter's cursor right after setAdapter. With zero rows the
		    // list is hidden and the message is shown in a font loaded from the assets.
		    if(listView.getCount()==0)
			{
				
				Typeface face22 = Typeface.createFromAsset(getAssets(), "ANTQUABI.TTF");
				nolist.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);		
				nolist.setTypeface(face22);
				nolist.setText("No Updates Recieved Yet. \n Check daily for Updates.");
			}
		    
		    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.music_updates, menu);
		return true;
	}
	
	@Override
	  public void onBackPressed() {
		super.onBackPressed();
	  }

	@Override
	protected void onDestroy() {
		dataAdapter.getCursor().close();
		dbHelper.close();
		super.onDestroy();
	}


}
