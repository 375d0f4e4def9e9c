/*
 * Shows search results from maps holding "name", "catName", "hits" and "id". Each row's kind is
 * taken from the file extension of its name rather than from a constructor argument. Tapping the
 * name or the row opens Finalpage with the values the row shows. Tapping the play icon on an .mp3
 * name opens a dialog offering to play now or to add the song to the playlist. Both choices store
 * the song through DbAdapter. Play now then finds the song's index in the stored playlist and
 * starts Music_Player at that index.
 */
package com.branorex.songs.downloader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.branorex.songs.downloader.player.DbAdapter;
import com.branorex.songs.downloader.player.Music_Player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mycusadapsearch extends SimpleAdapter {

	 private LayoutInflater inflater;
	 private Context context;
	    String[] from;
	    int[] to;
	    private LinearLayout pageLayout;
	    
	    HashMap<String, String> map=new HashMap<String, String>();
	    HashMap<String, String> data;
	    /**
	     * Static and replaced by each new adapter. It is opened on every play tap and used by both
	     * dialog actions.
	     */
	    static DbAdapter databaseHelper;
	    private RadioGroup radiosongGroup;
		private RadioButton radioSongButton;
		/**
		 * There is no constructor argument for this field; getView sets it on every row, and it
		 * stays null until the first row is drawn.
		 */
		String caticon;

	public Mycusadapsearch(Context context,List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
	    super(context, data, resource, from, to);
	    this.context=context;
	    this.inflater = LayoutInflater.from(context);
	    this.from=from;
	    this.to=to;
	    
	    // getView inflates its own new row each time, so this initial layout is never returned.
	    this.pageLayout = (LinearLayout) inflater.inflate(R.layout.list_item_cio, null);
	    databaseHelper = new DbAdapter(context);

		

	}
	public String getdataa(int position) {
		data = (HashMap<String, String>) getItem(position);	
		
		return data.get("id");
	}
	public String gettagname(int position) {
		data = (HashMap<String, String>) getItem(position);	
		
		return data.get("name");
	}
	    

	@Override
	
	public View getView(final int position, View view, ViewGroup parent) {

		

	    pageLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_cio, null);
	    data = (HashMap<String, String>) getItem(position);	
	    // In this layout the email view holds the category name and the subb view holds the hit
	    // count. These are the same ids that the row click reads back.
	    TextView catname=(TextView)pageLayout.findViewById(R.id.email);
	    
	    TextView hits=(TextView)pageLayout.findViewById(R.id.subb);
	    TextView idee=(TextView)pageLayout.findViewById(R.id.ide);
	    TextView name=(TextView)pageLayout.findViewById(R.id.name);

	    ImageView down=(ImageView)pageLayout.findViewById(R.id.downloadicon);
	    ImageView play=(ImageView)pageLayout.findViewById(R.id.playiconnn);
	    ImageView icon=(ImageView)pageLayout.findViewById(R.id.lefticon);

	    
	    name.setText(""+data.get("name"));
	    catname.setText(""+data.get("catName"));
	    hits.setText(""+data.get("hits"));
	    idee.setText(""+data.get("id"));
	    
	    
	    Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "ANTQUABI.TTF");

	    
	    name.setTypeface(myTypeface);		  		    
	    
	    
	    
	    // "name" must be present, because toLowerCase is called on it. The lowercase test matches
	    // ".MP3" too. A name with neither extension keeps the layout's icon and play visibility,
	    // and is not a video, so its caticon is "music".
	    if(data.get("name").toLowerCase().endsWith(".mp3"))
	    {
	    	icon.setImageResource(R.drawable.musicicon); //for music
	    	caticon="music";
	    	play.setVisibility(View.VISIBLE);
	    }else
	    if(data.get("name").toLowerCase().endsWith(".mp4") || data.get("name").toLowerCase().endsWith(".3gp") )
	    {
	    	// Video rows hide the play button, so the playlist dialog can only be reached from
	    	// .mp3 rows.
	    	icon.setImageResource(R.drawable.mp4file); //for video
	    	caticon="video";
	    	play.setVisibility(View.GONE);
	    }
	    else
	    {
	    	caticon="music";
	    }
	    // the field is overwritten by every row, so each row keeps its own type
	    final String rowCaticon=caticon;
	    
	    // Both this listener and the row listener send the same five extras. A tap on the name
	    // text is handled here. The values come from the displayed text, so a missing map key
	    // arrives as the string "null".
	    name.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				String aname=name.getText().toString();
				String acatname=catname.getText().toString();
				String aidee=idee.getText().toString();
				String ahits=hits.getText().toString();
				
				
				Intent in=new Intent(context,Finalpage.class);
				in.putExtra("name", aname);
				in.putExtra("catName", acatname);
				in.putExtra("hits", ahits);
				in.putExtra("ideee", aidee);
				in.putExtra("caticon", rowCaticon);

				
				context.startActivity(in);
			}
		});
	   
	    down.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
					// The download icon only shows a message; this handler starts no transfer.
					Toast.makeText(context, "Downloading", 15).show();
			}
		});
	    
	    play.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The helper is opened before the extension check, so this runs on every tap of
				// the play icon.
				databaseHelper.open();
				if(name.getText().toString().endsWith(".mp3") || name.getText().toString().endsWith(".MP3")){
				// A new dialog is built on each tap. The radio group is stored in a field so that
				// the Continue handler can read the current selection.
				Dialog dialog = new Dialog(context, R.style.cust_dialogd);
				dialog.setContentView(R.layout.custom_down_dialog);
				dialog.setCanceledOnTouchOutside(false);
				Window window = dialog.getWindow();
				window.setGravity(Gravity.CENTER);		    	        	
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				radiosongGroup=(RadioGroup)dialog.findViewById(R.id.radioSex);
				TextView dtitle=(TextView)dialog.findViewById(R.id.dtitle22);
				TextView downok=(TextView)dialog.findViewById(R.id.yesok);
				TextView downcan=(TextView)dialog.findViewById(R.id.nocan);
				
				TextView desc=(TextView)dialog.findViewById(R.id.ddesc22);

				radiosongGroup.setVisibility(View.VISIBLE);
				desc.setVisibility(View.GONE);
				desc.setText("Please choose Video You want to play song");

	    	    Typeface face22 = Typeface.createFromAsset(context.getAssets(), "ANTQUABI.TTF");

				RadioButton playNowRadio=(RadioButton)dialog.findViewById(R.id.radio48);					
				RadioButton playlistRadio=(RadioButton)dialog.findViewById(R.id.radio128);
				RadioButton radio320=(RadioButton)dialog.findViewById(R.id.radio320);


				playNowRadio.setTypeface(face22);
				playlistRadio.setTypeface(face22);
				downok.setTypeface(face22);
				downcan.setTypeface(face22);
				dtitle.setTypeface(face22);
				
				
				playNowRadio.setText("Play now");	            				
				playlistRadio.setText("Add to playlist");	
				radio320.setVisibility(View.GONE);
				downok.setText("Continue");	
				dtitle.setText("Choose action you want to perform");	            				

				// With one button preselected, a checked id always exists when Continue is tapped,
				// so the findViewById lookup below finds a button.
				playNowRadio.setChecked(true);


				downok.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// get selected radio button from radioGroup
						int selectedId = radiosongGroup.getCheckedRadioButtonId();

						// find the radiobutton by returned id
						radioSongButton = (RadioButton) dialog.findViewById(selectedId);

						// The branches match on the labels set on the two radio buttons, so
						// changing those labels means changing these tests too.
						if(radioSongButton.getText().toString().contains("Play now"))
						{
							
							
							// The row id is passed as the first and last argument and is also
							// appended to the download URL.
							databaseHelper.AddtoPlaylist(idee.getText().toString(), name.getText().toString(), "ALBUM", "as", 
									"http://mp3song.wapking.cc/files/download/id/"+idee.getText().toString(), 
									"not available", idee.getText().toString());
						    	// A second DbAdapter is opened only to read the playlist and is
						    	// closed once the index has been found.
						    	DbAdapter dbHelper = new DbAdapter(context);
								dbHelper.open();
								Cursor cursor=dbHelper.fetchAllCountries();
								// look up this song's position in the playlist
								int position=cursor.getCount();
								// position starts at the row count, and the loop keeps the last
								// matching index. For example, if the regions are 5, 7, 5 and the
								// song id is 5, position ends at 2. A non-numeric id or region
								// throws NumberFormatException.
								for (int i = 0; i <= cursor.getCount()-1; i++) {
									cursor.moveToPosition(i);
									int songId=Integer.parseInt(idee.getText().toString());
									int playlistSongId=Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("region")));
									

									if(songId==playlistSongId)
									{
										position=i;
									}
								}
								cursor.close();
								dbHelper.close();
								
								
								
								Intent i = new Intent(context,Music_Player.class);
								
								// The index is sent as a string under the key "POS".
								i.putExtra("POS",""+position);
								
								
							
								context.startActivity(i);
						
						
								    
						}
						else if(radioSongButton.getText().toString().contains("Add to playlist"))
						{

							databaseHelper.AddtoPlaylist(idee.getText().toString(), name.getText().toString(), "ALBUM", "as", 
									"http://mp3song.wapking.cc/files/download/id/"+idee.getText().toString(), 
									"not available", idee.getText().toString());
			    			Toast.makeText(context, "Song added to playlsit", Toast.LENGTH_SHORT).show();	    			
			    			dialog.dismiss();
						    
		    			
						    
						}

						// This runs after either branch, so for Play now the dialog closes after
						// Music_Player is started.
						dialog.dismiss();	


					}
				});
			    downcan.setOnClickListener(new View.OnClickListener() {
			    	
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		    	
				
				
				dialog.show();
				}
				
			}
			
				
	    });
	    
	    // A tap anywhere on the row outside the name and icons lands here. The values are read
	    // from the tapped row's views and sent to Finalpage, with the same caticon as the name
	    // click.
	    pageLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String aname=((TextView)v.findViewById(R.id.name)).getText().toString();
				String acatname=((TextView)v.findViewById(R.id.email)).getText().toString();
				String aidee=((TextView)v.findViewById(R.id.ide)).getText().toString();
				String ahits=((TextView)v.findViewById(R.id.subb)).getText().toString();

				
				
				
				Intent in=new Intent(context,Finalpage.class);
				in.putExtra("name", aname);
				in.putExtra("catName", acatname);
				in.putExtra("hits", ahits);
				in.putExtra("ideee", aidee);
				in.putExtra("caticon", rowCaticon);

				
				context.startActivity(in);
			}
		});

     return pageLayout;

	}
	 
}
