/*
 * Builds one list row per item, filling the name, hit count and id text from the item's map and
 * opening the Finalpage screen when the row is tapped. Each call to getView inflates a new
 * list_item_cio row, so no view is reused between positions. The tap handler reads its values back
 * from the row's own text views, so the screen receives exactly the text that the row shows. The
 * name is drawn in a bundled font and scrolls as a marquee.
 */
package com.branorex.songs.downloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.branorex.songs.downloader.player.DbAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from maps with "name", "hits" and "id" keys. caticon is fixed at construction and
 * sets the icon and play button of every row.
 */
public class Mycusadapfinal extends SimpleAdapter {

	 private LayoutInflater inflater;
	 private Context context;
	    String[] from;
	    int[] to;
	    private LinearLayout pageLayout;	    
	    HashMap<String, String> map=new HashMap<String, String>();
	    HashMap<String, String> data;
	    TextView name;
	    /**
	     * Static, so each new adapter of this class replaces the helper for every instance.
	     */
	    static DbAdapter databaseHelper;
	    private RadioGroup radiosongGroup;
		private RadioButton radioSongButton;
		String caticon;
		

	public Mycusadapfinal(Context context,List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,String caticon)
	{
	    super(context, data, resource, from, to);
	    this.context=context;
	    this.inflater = LayoutInflater.from(context);
	    this.from=from;
	    this.to=to;
	    this.caticon=caticon;
	    // This row is replaced by a new list_item_cio row on every getView call.
	    this.pageLayout = (LinearLayout) inflater.inflate(R.layout.list_item, null);
	    databaseHelper = new DbAdapter(context);

		

	}
	/**
	 * Casts the item to HashMap<String, String>, so a row map of another type throws
	 * ClassCastException. A missing "id" key returns null. The shared data field is overwritten as
	 * a side effect.
	 */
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

		

	    // The recycled view argument is ignored, so state from an earlier row cannot carry over,
	    // and every row gets its own click listener.
	    pageLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_cio, null);
	    data = (HashMap<String, String>) getItem(position);	
	    
	    name=(TextView)pageLayout.findViewById(R.id.name);
	    TextView view1=(TextView)pageLayout.findViewById(R.id.subb);
	    TextView cost=(TextView)pageLayout.findViewById(R.id.email);
	    TextView idee=(TextView)pageLayout.findViewById(R.id.ide);
	    ImageView view2=(ImageView)pageLayout.findViewById(R.id.downloadicon);
	    ImageView play=(ImageView)pageLayout.findViewById(R.id.playiconnn);
	    ImageView icon=(ImageView)pageLayout.findViewById(R.id.lefticon);

	    
	    // Prefixing "" turns a missing key into the text "null" instead of throwing.
	    name.setText(""+data.get("name"));
	    cost.setText(""+data.get("hits"));
	    idee.setText(""+data.get("id"));
	    
	    
	    // The font is loaded from assets on every getView call.
	    Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "ANTQUABI.TTF");

	    
	    name.setTypeface(myTypeface);
	    
	    // A marquee only scrolls while the view is selected and single-line, so all three settings
	    // are needed.
	    name.setSelected(true);
	    name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	    name.setSingleLine(true);
	    
	    // caticon must not be null, since equals is called on it. Any value other than "video",
	    // including "music", gives the music icon and a visible play button.
	    if(caticon.equals("video"))
	    {
	    	icon.setImageResource(R.drawable.video_icon); //for video
	    	play.setVisibility(View.GONE);
	    }else
	    {
	    	icon.setImageResource(R.drawable.musicicon);
	    	play.setVisibility(View.VISIBLE);
	    }
	    
	    pageLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// v is the tapped row, so these lookups find that row's own views. The email view
				// holds the hits text, which is sent as "hits". The id is sent under the key
				// "ideee".
				String name=((TextView)v.findViewById(R.id.name)).getText().toString();
				
				String cost=((TextView)v.findViewById(R.id.email)).getText().toString();
				String idee=((TextView)v.findViewById(R.id.ide)).getText().toString();

				
				Intent in=new Intent(context,Finalpage.class);
				in.putExtra("name", name);
				in.putExtra("hits", cost);
				in.putExtra("ideee", idee);
				// If Finalpage is already in the task, the activities above it are finished and it
				// receives this intent instead of a new copy being stacked.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				in.putExtra("caticon", caticon);

				
				context.startActivity(in);
			}
		});

     return pageLayout;

	}
	 
}
