/*
 * Lists items whose maps hold "name", "sub" and "id", drawing each one into a new list_item row.
 * The caticon given at construction sets every row's icon and is forwarded when a row is tapped. A
 * tap reads the sub text back from the row. If it contains D or U, SingleContactActivity opens;
 * otherwise, if it contains F, Third opens.
 */
package com.branorex.songs.downloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mycusadapsingle extends SimpleAdapter {

	 private LayoutInflater inflater;
	 private Context context;
	    String[] from;
	    int[] to;
	    private LinearLayout pageLayout;	    
	    HashMap<String, String> data;
	    TextView name;
	    static DbAdapter databaseHelper;
	    private RadioGroup radiosongGroup;
		private RadioButton radioSongButton;
		String caticon;
		ArrayList<HashMap<String, String>> map;
		

	public Mycusadapsingle(Context context,List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,String caticon)
	{
	    super(context, data, resource, from, to);
	    this.context=context;
	    this.inflater = LayoutInflater.from(context);
	    this.from=from;
	    this.to=to;
	    this.caticon=caticon;
	    this.pageLayout = (LinearLayout) inflater.inflate(R.layout.list_item, null);
	    // Static, so every new adapter replaces the shared helper with one built for its own
	    // context.
	    databaseHelper = new DbAdapter(context);

		

	}
	/**
	 * Casts the item to HashMap<String, String> and returns null when the key is missing. The
	 * shared data field is overwritten as a side effect.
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

		

	    // A new row is inflated per call and the recycled view is ignored, so each row has its own
	    // listener and views.
	    pageLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item, null);
	    data = (HashMap<String, String>) getItem(position);	
	    
	    name=(TextView)pageLayout.findViewById(R.id.name);
	    TextView sub=(TextView)pageLayout.findViewById(R.id.subb);
	    TextView idee=(TextView)pageLayout.findViewById(R.id.ide);
	    ImageView view1=(ImageView)pageLayout.findViewById(R.id.downloadicon);
	    ImageView view2=(ImageView)pageLayout.findViewById(R.id.playiconnn);
	    ImageView icon=(ImageView)pageLayout.findViewById(R.id.lefticon);
	    
	    name.setText(""+data.get("name"));
	    // The sub value is stored in the subb view because the click handler reads it from there
	    // to pick the screen. A missing key shows as "null".
	    sub.setText(""+data.get("sub"));
	    idee.setText(""+data.get("id"));
	    
	    
	    Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "ANTQUABI.TTF");

	    
	    name.setTypeface(myTypeface);
	    
	    if(caticon.equals("video"))
	    {
	    	icon.setImageResource(R.drawable.video_icon); //for video
	    }else
	    {
	    	icon.setImageResource(R.drawable.musicicon);
	    }
	    
	    pageLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The counter is increased on every tap, before the type is checked.
				SingleContactActivity.countsinglea++;
				
				String name=((TextView)v.findViewById(R.id.name)).getText().toString();
				
				String idee=((TextView)v.findViewById(R.id.ide)).getText().toString();

				String sub=((TextView)v.findViewById(R.id.subb)).getText().toString();
				
				// the entry type decides which screen opens
				if(sub.contains("D") || sub.contains("U"))
					
				{
					
					// D and U are tested before F, so a sub such as "UF" opens
					// SingleContactActivity.
					Intent in=new Intent(context,SingleContactActivity.class);
					in.putExtra("name", name);
					in.putExtra("ideee", idee);
					in.putExtra("caticon", caticon);

					context.startActivity(in);
				
				}else
					if(sub.contains("F"))
					{
					
					// Third receives only the id and caticon. A sub with none of D, U or F opens
					// nothing.
					Intent in=new Intent(context,Third.class);
					in.putExtra("ideee", idee);
					in.putExtra("caticon", caticon);

					context.startActivity(in);
					}
			}
		});
	    


     return pageLayout;

	}
	 
}
