/*
 * Lists the media files of one category, fetched page by page as JSON, and offers to play, queue
 * or download them. onCreate builds the first page URL from the "ideee" extra and current_page.
 * GetContacts fetches and parses that page off the main thread, then onPostExecute appends the
 * rows to contactList, which the adapter shares, and derives Maxpages. EndlessScrollListenera
 * requests the next page whenever the list is scrolled to its end. Download-all loads each row's
 * page in showingweb one after another from its progress callback, and both WebView clients turn
 * links ending in a media extension into requests to the download service.
 */
package com.branorex.songs.downloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.branorex.songs.downloader.activities.DownloadListActivity;
import com.branorex.songs.downloader.error.ErrorDetect;
import com.branorex.songs.downloader.player.DbAdapter;
import com.branorex.songs.downloader.player.Music_Player;
import com.branorex.songs.downloader.utils.Constants;
import com.ucweb.union.ads.mediation.MediationAd;
import com.ucweb.union.ads.mediation.MediationAdError;
import com.ucweb.union.ads.mediation.MediationAdListener;
import com.ucweb.union.ads.mediation.MediationAdRequest;
import com.ucweb.union.ads.mediation.MediationAdRequestException;
import com.ucweb.union.ads.mediation.MediationAdView;
import com.ucweb.union.ads.mediation.MediationInterstitial;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One activity whose inner listeners, tasks and WebView clients all read and write its fields, so
 * the current row is kept in tagid and tagname rather than passed as arguments.
 */
public class Third extends Activity {
	
	private ProgressDialog pDialog;
	
	// URL to get contacts JSON
	private static String url ;
		
	// JSON Node names
	private static final String TAG_CONTACTS = "files";
	/**
	 * Keys read from the page JSON; the non-private ones are also the row map keys, so the
	 * adapter's from array must name the same strings.
	 */
	private static final String TAG_TOTAL = "totalRecord";
	private static final String TAG_PAGES = "page";
	private static final String TAG_DESC = "catDescription";
	private static final String TAG_Size="size";
	static final String TAG_CAT = "catName";
	static final String TAG_NAME = "name";
	static final String TAG_ID = "id";
	static final String TAG_Hits= "hits";
	/**
	 * Name of the row being played or downloaded; static and shared by the click listeners and
	 * both WebView clients, which build the saved file name from it.
	 */
	static String tagname="test123";
	private static final String TAG_cat_name="cat_name";
	private static final String TAG_files_per_page="files_per_page";
	   private RadioButton radioSongButton;
	   private RadioGroup radiosongGroup;
	   /**
	    * Id of the row being handled; its stream and download page URL is Constants.yoyo7 followed
	    * by this value.
	    */
	   String tagid;
		private static String downurl ;

	
	// contacts JSONArray
	JSONArray contacts = null;
	
	
	// Hashmap for ListView
	ArrayList<HashMap<String, String>> contactList;
	/**
	 * Built once in onCreate over contactList, so rows appended to that list later appear after
	 * notifyDataSetChanged.
	 */
	Mycusadapfinal adapter;
	
	
	
	ListView lv;
	/**
	 * categoryyy, total and the per-page count are written by GetContacts on its worker thread and
	 * read in onPostExecute.
	 */
	String categoryyy,total,temp,id,caticon;
	/**
	 * Never assigned here, so it stays null: each kept row stores its serial under the null key,
	 * which HashMap allows, and the adapter's from array lists the same null key.
	 */
	String numbr;
	MediationAdView mAdView;
	LinearLayout admoblayout;
	MediationAdRequest mAdRequest;
	LinearLayout customadlayout;
	ImageView custadimage;
	public ImageLoader2 imageLoader;
	private ImageView mImageView;
	MediationInterstitial ucinterstitial;
	 /**
	  * Static so the counts outlive each instance; countthird rises once per extra page fetched,
	  * and when a counter reaches a multiple of 6 the interstitial is shown and both are reset to
	  * 1.
	  */
	 public static int countthird=1;
	 public static int countthirda=1;
	/**
	 * Running serial number across all pages; only rows kept as media files take a number.
	 */
	int sno=1;
	/**
	 * Page count for this category, set in onPostExecute; it is 0 until the first response
	 * arrives, so the scroll listener cannot request page 2 before then.
	 */
	int Maxpages;
	/**
	 * Index of the next row the download-all chain will load in showingweb.
	 */
	int downposition=0;
	int iteration=0;
	static WebView showingweb,showingweb1;
	Context context;
	/**
	 * Starts as "0" and is replaced by the files_per_page value of each response.
	 */
	String displayedperpage="0";
	TextView playall,downloadall;
	LinearLayout llall;
	ImageView playbuton;
	int totalno;
	 DbAdapter databaseHelper;
	/**
	 * Equals Maxpages until the end-of-list toast is shown, then is one less, so the toast appears
	 * once for a given page count.
	 */
	int maxpagerfortoast;
	/**
	 * Page number put into url; starts at 1 for the first request and only grows.
	 */
	int current_page=1;
	/**
	 * True from onPreExecute to onPostExecute of GetContacts, so scrolling cannot start a second
	 * fetch while one is running.
	 */
	boolean pageloading;
		 MyCustomProgressDialog pd;
	/**
	 * Wires views, the playlist database, ads and both WebViews, and starts the first page fetch
	 * only when a network is connected; otherwise it finishes and opens Terms with the bundled
	 * error page.
	 */
	@SuppressLint("NewApi")
	@Override
	 public void onCreate( Bundle savedInstanceState) {
	 super.onCreate( savedInstanceState);
	 setContentView(R.layout.activity_third);
		 ErrorDetect s = new ErrorDetect(getApplicationContext());
	    s.checkerror();
	    playbuton=(ImageView)findViewById(R.id.playiconnn);
	    playall=(TextView)findViewById(R.id.playbutton);
	    downloadall=(TextView)findViewById(R.id.downloadbutton);
        // Opened here and closed in onDestroy; the play-all listener and the playlist branch of
        // its dialog write through this one connection.
        databaseHelper = new DbAdapter(this);
        databaseHelper.open();
	  Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ANTQUABI.TTF");
	   llall=(LinearLayout)findViewById(R.id.llall);
	   pd = new MyCustomProgressDialog(Third.this);
	    pd.setCanceledOnTouchOutside(false);
	    playall.setTypeface(myTypeface);
	    downloadall.setTypeface(myTypeface);
	    // Adds every row whose name ends in mp3 or MP3 to the playlist, using Constants.yoyo7 plus
	    // the row id as the stream URL, then offers to play or queue. After the loop tagid and
	    // tagname hold the last row, so rows a.mp3, b.mp3, c.mp4 add two songs and show no dialog.
	    playall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 totalno=adapter.getCount();
			     for(iteration=0;iteration<totalno;iteration++)
				 {
					    tagid=adapter.getdataa(iteration);
					    tagname=adapter.gettagname(iteration);
		            	 if(tagname.endsWith("mp3")||tagname.endsWith("MP3"))
		 	        	{
		 	        		databaseHelper.AddtoPlaylist(tagid ,tagname,"ALBUM" ,"as", Constants.yoyo7+tagid,"not available",tagid);

		 	        	}
			     }     
			     
			     // Tests the name left by the loop's final row, not whether any row was queued.
			     if(tagname.endsWith("mp3")||tagname.endsWith("MP3"))
	        	 {
			    	 // Reuses the download dialog layout: its first two radio buttons are
			    	 // relabelled as play and queue actions and the third is hidden.
			    	 final Dialog dialog = new Dialog(Third.this,R.style.cust_dialogd);
		              dialog.setContentView(R.layout.custom_down_dialog);
		              dialog.setCanceledOnTouchOutside(false);
		              final Window window = dialog.getWindow();
		              window.setGravity(Gravity.CENTER);
		              window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		              radiosongGroup = (RadioGroup) dialog.findViewById(R.id.radioSex);
		             final TextView dtitle=(TextView)dialog.findViewById(R.id.dtitle22);
		              final TextView downok=(TextView)dialog.findViewById(R.id.yesok);
		              final TextView downcan=(TextView)dialog.findViewById(R.id.nocan);
		              final TextView desc=(TextView)dialog.findViewById(R.id.ddesc22);
		              radiosongGroup.setVisibility(View.VISIBLE);
		              desc.setVisibility(View.GONE);
		             Typeface face22 = Typeface.createFromAsset(getAssets(),"ANTQUABI.TTF");
		             RadioButton playNowRadio = (RadioButton) dialog.findViewById(R.id.radio48);
		             RadioButton playlistRadio = (RadioButton) dialog.findViewById(R.id.radio128);
		             RadioButton radio320 = (RadioButton) dialog.findViewById(R.id.radio320);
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
		              // Play now is preselected, so a button is checked when Continue is pressed.
		              playNowRadio.setChecked(true);
		              downok.setOnClickListener(new View.OnClickListener() {

		                  @Override
		                  public void onClick(View v) {
		                  	int selectedId = radiosongGroup.getCheckedRadioButtonId();
		    				radioSongButton = (RadioButton) dialog.findViewById(selectedId);
		    				// The branch is picked by the button label, so it must stay in step
		    				// with the texts set on playNowRadio and playlistRadio.
		    				if(radioSongButton.getText().toString().contains("Play now"))
		    				{
		    			    	// A second DbAdapter is opened and closed within this click just
		    			    	// to read the playlist.
		    			    	DbAdapter dbHelper = new DbAdapter(Third.this);
		    			        dbHelper.open();
		    			        Cursor cursor = dbHelper.fetchAllCountries();
		    			        // Defaults to the playlist size, one past the last index, when no
		    			        // entry matches.
		    			        int position=cursor.getCount();
		    			        // Looks for the playlist entry whose region column, parsed as an
		    			        // int, equals the first list row's id, and the last match wins.
		    			        // With five entries and a match at index 2 the player gets POS
		    			        // "2". A non-numeric id or region throws NumberFormatException.
		    			        for(int j=0;j<=cursor.getCount()-1;++j)
		    			        {
		    			        	cursor.moveToPosition(j);

		    			int songId=Integer.parseInt(adapter.getdataa(0));
		    			String region=cursor.getString(cursor.getColumnIndexOrThrow("region"));
		    			int playlistSongId=Integer.parseInt(region);
		    			if(songId==playlistSongId)
		    			{
		    				position=j;
		    			}

		    						}
		    			        cursor.close();
		    			        dbHelper.close();
		    			        
		    				 Intent i = new Intent(Third.this, Music_Player.class);
		    				 // Music_Player receives the index as a string under the "POS" key.
		    				 i.putExtra("POS", ""+position);
		    		         startActivity(i);
		    				}
		    				else if(radioSongButton.getText().toString().contains("Add to playlist"))
		    				{
		    			        	// Queues the row in tagid and tagname, which after the loop
		    			        	// above is the last list row.
		    			        	databaseHelper.AddtoPlaylist(tagid ,tagname,"ALBUM" ,"as", Constants.yoyo7+tagid,"not available",tagid);

		    			        	Toast.makeText(getApplicationContext(), "Song added to playlsit", Toast.LENGTH_SHORT).show();
		    			        	dialog.dismiss();
		    				}
		                      // Closes the dialog on either branch; dismissing a dialog that is
		                      // already dismissed has no effect.
		                      dialog.dismiss();
		                  }
		              });

		              downcan.setOnClickListener(new View.OnClickListener() {

		                  @Override
		                  public void onClick(View v) {
		                      dialog.dismiss();
		                  }
		              });
		              dialog.show();
	        	 }
			     
			     
			 }
		});
	    
	    // Downloads every row: each row's page is opened in showingweb, whose client turns media
	    // links into download requests, and the chain ends by opening DownloadListActivity.
	    downloadall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				totalno=adapter.getCount();
				 tagid=adapter.getdataa(0);
				 tagname=adapter.gettagname(0);
					// Only the first item is loaded here. The rest are loaded by the progress
					// callback on showingweb, from the second item on.
					showingweb.loadUrl(Constants.yoyo7+tagid);       
					downposition=1;
			}
		});
	    
	    
	    pDialog = new ProgressDialog(this);
	 
	 
	   // The caller must supply the "caticon" extra, since equals is called on it directly; the
	   // value "video" hides the play-all and download-all bar.
	   Intent in=getIntent();
	 id=in.getStringExtra("ideee");
	 caticon=in.getStringExtra("caticon");
	 if(caticon.equals("video"))
		{
		 llall.setVisibility(View.GONE);
		}
	 
		 // The static url is read by GetContacts on its worker thread, so it must be set before
		 // each execute; the scroll listener rebuilds it the same way with the next page number.
		 url=  Constants.yoyo8+Constants.yoyo4+id+Constants.yoyo5+current_page+Constants.yoyo3;
			downurl=Constants.yoyo7;
	
		 
	 contactList = new ArrayList<HashMap<String, String>>();
	 
	
	 
	 lv = ( ListView ) findViewById(R.id.listview);
	 lv.setOnScrollListener( new EndlessScrollListenera() );
	
	
	 ConnectivityManager cm;
	 cm = ( ConnectivityManager ) getSystemService(Context.CONNECTIVITY_SERVICE);
	 NetworkInfo netInfo = cm.getActiveNetworkInfo();
	 // getActiveNetworkInfo returns null when there is no network, hence the null test before
	 // isConnected.
	 if (netInfo != null && netInfo.isConnected()) 
	 {
		 new GetContacts().execute();

	 }
	 else
	 {
	    // finish only marks the activity to close, so the toast and the Terms launch below still
	    // run.
	    finish();
		 Toast.makeText(getApplicationContext(), "No Internet Connection !!", Toast.LENGTH_LONG).show();
		
	    	Intent i=new Intent(this,Terms.class);
	     	String mytitle="Error in Loding";
	     	String myurl="file:///android_asset/error.html";
	     	i.putExtra("stuff",myurl );
	       	i.putExtra("mytitle", mytitle);
	       	startActivity(i);
	 }
	 
	
	   // onPostExecute is posted to the main thread, so it runs only after onCreate returns and
	   // this adapter is set.
	   adapter = new Mycusadapfinal(Third.this, contactList,
				R.layout.list_item_cio, new String[] { TAG_NAME, TAG_Hits,TAG_ID,TAG_Size,numbr },
				new int[] { R.id.name, R.id.email, R.id.ide,R.id.subb,R.id.numbbeetext},caticon);
		 lv.setAdapter(adapter);
	 adapter.notifyDataSetChanged();
	  admoblayout=(LinearLayout)findViewById(R.id.admoblayout);
	  customadlayout=(LinearLayout)findViewById(R.id.customadlayout);
	  custadimage=(ImageView)findViewById(R.id.custimagead);
	  imageLoader = new ImageLoader2(this);
		// The custom image ad is the fallback; the banner callbacks below switch between it and
		// the mediation banner.
		imageLoader.DisplayImage(getResources().getString(R.string.adimgurl), custadimage);
		custadimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(Third.this,Terms.class);
	 			String mytitle="Ads Loading";
	 			String myurl=getResources().getString(R.string.adclickurl);
	 			i.putExtra("stuff",myurl );
	 			i.putExtra("mytitle", mytitle);
	 			startActivity(i);
			}
		});
	  
    try {
        // Both ad requests are built inside one try, so a MediationAdRequestException skips the
        // interstitial setup as well as the banner.
        mAdRequest=MediationAdRequest.build(getString(R.string.uc_bannerid));
        mAdView = new MediationAdView(this);
        mAdView.setAdListener(new MediationAdListener() {

            @Override
            public void onAdOpened(MediationAd mediationAd) {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLoaded(MediationAd mediationAd) {
                // Code to be executed when an ad request loads an ad successfully.
                mAdView.show();
                admoblayout.setVisibility(View.VISIBLE);
                customadlayout.setVisibility(View.GONE);
            }
            @Override
            public void onAdError(
                    MediationAd mediationAd,
                    MediationAdError code) {
                // Code to be executed when an ad request fails.
                admoblayout.setVisibility(View.GONE);
                customadlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed(MediationAd mediationAd) {
                // Code to be executed when an ad closes an overlay that
                // covered the screen.
            }

            @Override
            public void onAdClicked(MediationAd mediationAd) {
                // Code to be executed when a user clicks on an ad.
            }

        });
        //Let's load the ad and show it
        mAdView.loadAd(mAdRequest);
        admoblayout.addView(mAdView);
        ucinterstitial = new MediationInterstitial(this);
        final MediationAdRequest adRequest=MediationAdRequest.build(getString(R.string.uc_interstialid));
        adRequest.setTestDeviceId("YOUR_TEST_DEVICE_ID");
        ucinterstitial.loadAd(adRequest);
        
        ucinterstitial.setAdListener(new MediationAdListener() {

            @Override
            public void onAdOpened(MediationAd mediationAd) {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLoaded(MediationAd mediationAd) {
                // Code to be executed when an ad request loads an ad successfully.
            }
            @Override
            public void onAdError(
                    MediationAd mediationAd,
                    MediationAdError code) {
                // Code to be executed when an ad request fails.
            }

            // Requests a new interstitial after each close with the same request, so one is ready
            // for the next show call.
            @Override
            public void onAdClosed(MediationAd mediationAd) {
                // Code to be executed when an ad closes an overlay that
                // covered the screen.
            	ucinterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdClicked(MediationAd mediationAd) {
                // Code to be executed when a user clicks on an ad.
            }

        });
    } catch (MediationAdRequestException e1)
	{
			e1.printStackTrace();
	}
	// Both WebViews get the same settings: JavaScript on, cache cleared and disabled, software
	// layer and a transparent background.
	showingweb=(WebView)findViewById(R.id.showingwebview);
	showingweb1=(WebView)findViewById(R.id.showingwebview1);
	showingweb.getSettings().setJavaScriptEnabled(true);
	showingweb.clearCache(true);
	showingweb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	showingweb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	showingweb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	showingweb.setBackgroundColor(Color.TRANSPARENT);
	showingweb.getSettings().setBuiltInZoomControls(false);
	showingweb1.getSettings().setJavaScriptEnabled(true);
	showingweb1.clearCache(true);
	showingweb1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	showingweb1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	showingweb1.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	showingweb1.setBackgroundColor(Color.TRANSPARENT);
	showingweb1.getSettings().setBuiltInZoomControls(false);
	// Drives download-all: each time a page reaches 100 percent the next row is loaded and
	// downposition advances. With three rows the click loads row 0 and sets 1, the next finish
	// loads row 1 and sets 2, then row 2 and sets 3. Since 3 equals the count,
	// DownloadListActivity opens, and later finishes do nothing because 3 is not below 3.
	showingweb.setWebChromeClient(new WebChromeClient() {
		
		 @Override
		  public void onProgressChanged(WebView view, int progress) {
			
			
			
			 if ((progress == 100))
			  {
				 if(downposition<adapter.getCount())
			     {
				    tagid=adapter.getdataa(downposition);
				    tagname=adapter.gettagname(downposition);
				    Toast.makeText(getApplicationContext(), adapter.getCount()+ "\n"+downposition+"\n"+tagname, 5).show();
			        showingweb.loadUrl(Constants.yoyo7+tagid);       
			        downposition++;
			        
			        if(downposition==adapter.getCount())
			        {
			        	Intent i = new Intent(getApplicationContext(),DownloadListActivity.class);
			    		startActivity(i);
			        }
			     }
			  }
		 }
		 });
		
		
		
		// On a load error the error page is shown, the activity finishes and Terms opens with the
		// same bundled page.
		showingweb.setWebViewClient(new WebViewClient()
		{
			@Override
		    

		     
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		    {
		    	
	        		 showingweb.loadUrl("file:///android_asset/error.html");

		    	    Toast.makeText(Third.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
		    	    finish();
		    	    	Intent i=new Intent(Third.this,Terms.class);
		    	      	String mytitle="Error in Loding";
		    	      	String myurl="file:///android_asset/error.html";
		    	      	i.putExtra("stuff",myurl );
		    	       	i.putExtra("mytitle", mytitle);
		    	       	startActivity(i);
		    	    }

				@Override
				public void onPageFinished(WebView view, String url) {
					pd.dismiss();
				}
			

				// Records the URL when a network is connected; without one the activity finishes
				// and opens the error page in Terms, as onCreate does.
				@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			pd.show();
			ConnectivityManager cm;
			 cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			  
			 NetworkInfo netInfo = cm.getActiveNetworkInfo();
			 if (netInfo != null && netInfo.isConnected()) 
			 {
				downurl=url;
			 }
			 else
			 {
			 
			    finish();
		    	Intent i=new Intent(Third.this,Terms.class);
		      	String mytitle="Error in Loding";
		      	String myurl="file:///android_asset/error.html";
		      	i.putExtra("stuff",myurl );
		       	i.putExtra("mytitle", mytitle);
		       	startActivity(i);
			 }
			
		}
			
			// Always returns true, so the WebView never follows a link on its own: media links,
			// chosen by extension, become download service requests, and any other URL is loaded
			// explicitly with loadUrl. Each request carries type 6, the URL, the album label and
			// the cleaned row name under both "songname" and "snam".
			@SuppressLint("NewApi") @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				downurl=url;
				if (url.endsWith(".mp3") || url.endsWith(".Mp3") || url.endsWith(".MP3"))
				{
					// Unlike the mp4 and 3gp branches, this one does not open
					// DownloadListActivity; the download-all chain opens it after its last row.
					String savename=tagname;
					
					if(tagname.toLowerCase().contains("wapking.fm"))
					{
						 // The test ignores case but replace does not, so only the lowercase form
						 // is removed; replace removes every occurrence of it.
						 savename = savename.replace("wapking.fm", "");
					}
					// The service is addressed by its action string rather than by its class.
					Intent downloadIntent = new Intent("com.branorex.songs.downloader.services.IDownloadService");          
					downloadIntent.putExtra("type", 6);
					downloadIntent.putExtra("url", url);
					downloadIntent.putExtra("albumname", "ALBUM");
					downloadIntent.putExtra("songname", savename);
					downloadIntent.putExtra("snam", savename);
					startService(downloadIntent);
					
				}
				else if (url.endsWith(".mp4")||url.endsWith(".Mp4"))
				{
					String savename=tagname;
					if(tagname.toLowerCase().contains("wapking.fm"))
					{
						 savename = savename.replace("wapking.fm", "");
					}	
					Intent downloadIntent = new Intent("com.branorex.songs.downloader.services.IDownloadService");          
					downloadIntent.putExtra("type", 6);
					downloadIntent.putExtra("url", url);
					downloadIntent.putExtra("albumname", "ALBUM");
					downloadIntent.putExtra("songname", savename);
					downloadIntent.putExtra("snam", savename);
					startService(downloadIntent);
					  Intent i = new Intent(getApplicationContext(),DownloadListActivity.class);
						startActivity(i);
				}
				else if (url.endsWith(".3gp")||url.endsWith(".3Gp"))
				{
					// For 3gp files every "3gp" in the saved name becomes "mp4", so "clip.3gp" is
					// saved as "clip.mp4". The test looks for lowercase ".3gp", but the
					// replacement matches only lowercase "3gp".
					String gpfilename=tagname;
					if(tagname.toLowerCase().contains(".3gp"))
					{
						 gpfilename = gpfilename.replace("3gp", "mp4");
					}
					if(tagname.toLowerCase().contains("wapking.fm"))
					{
						 gpfilename = gpfilename.replace("wapking.fm", "");
					}	
					
					Intent downloadIntent = new Intent("com.branorex.songs.downloader.services.IDownloadService");          
					downloadIntent.putExtra("type", 6);
					downloadIntent.putExtra("url", url);
					downloadIntent.putExtra("albumname", "ALBUM");
					downloadIntent.putExtra("songname", gpfilename);
					downloadIntent.putExtra("snam",gpfilename);
					startService(downloadIntent);
					  Intent i = new Intent(getApplicationContext(),DownloadListActivity.class);
						startActivity(i);
						 
				}
				else
				{
					// Non-media URLs load in the same WebView, so each further redirect passes
					// through this method again.
					view.loadUrl(url); 
				}
				return true;
			}
					
		});
		
		
		
		// showingweb1 gets an empty progress callback, so it drives no download chain, and its
		// page-finished handler does nothing.
		showingweb1.setWebChromeClient(new WebChromeClient() {
			
			 @Override
			  public void onProgressChanged(WebView view, int progress) {
				
				
				
			 }
			 });
			
			
			
			// Same error, start and link handling as showingweb, except that an mp3 link also
			// opens DownloadListActivity.
			showingweb1.setWebViewClient(new WebViewClient()
			{
				
				

				@Override
			    

			     
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			    {
			    	
			    		 showingweb1.loadUrl("file:///android_asset/error.html");

			    		    Toast.makeText(Third.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
			    		    finish();
			    		    	Intent i=new Intent(Third.this,Terms.class);
			    		      	String mytitle="Error in Loding";
			    		      	String myurl="file:///android_asset/error.html";
			    		      	i.putExtra("stuff",myurl );
			    		       	i.putExtra("mytitle", mytitle);
			    		       	startActivity(i);
			    		    }
					@Override
					public void onPageFinished(WebView view, String url) {
					}
				

					@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				ConnectivityManager cm;
				 cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				  
				 NetworkInfo netInfo = cm.getActiveNetworkInfo();
				 if (netInfo != null && netInfo.isConnected()) 
				 {
					downurl=url;
				 }
				 else
				 {
				 
				    finish();
			    	Intent i=new Intent(Third.this,Terms.class);
			      	String mytitle="Error in Loding";
			      	String myurl="file:///android_asset/error.html";
			      	i.putExtra("stuff",myurl );
			       	i.putExtra("mytitle", mytitle);
			       	startActivity(i);
				 }
				
			}
				
				@SuppressLint("NewApi") @Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					downurl=url;
					 
					// The extension tests match only the listed spellings. A URL ending in ".mP3"
					// falls through to the plain load below.
					if (url.endsWith(".mp3") || url.endsWith(".Mp3") || url.endsWith(".MP3"))
					{
						String savename=tagname;
						
						if(tagname.toLowerCase().contains("wapking.fm"))
						{
							 savename = savename.replace("wapking.fm", "");
						}
						Intent downloadIntent = new Intent("com.branorex.songs.downloader.services.IDownloadService");          
						downloadIntent.putExtra("type", 6);
						downloadIntent.putExtra("url", url);
						downloadIntent.putExtra("albumname", "ALBUM");
						downloadIntent.putExtra("songname", savename);
						downloadIntent.putExtra("snam", savename);
						startService(downloadIntent);
						  // This mp3 branch opens the download list right after starting the
						  // service.
						  Intent i = new Intent(getApplicationContext(),DownloadListActivity.class);
							startActivity(i);
						
					}
					else if (url.endsWith(".mp4")||url.endsWith(".Mp4"))
					{
						String savename=tagname;
						if(tagname.toLowerCase().contains("wapking.fm"))
						{
							 savename = savename.replace("wapking.fm", "");
						}	
						Intent downloadIntent = new Intent("com.branorex.songs.downloader.services.IDownloadService");          
						downloadIntent.putExtra("type", 6);
						downloadIntent.putExtra("url", url);
						downloadIntent.putExtra("albumname", "ALBUM");
						downloadIntent.putExtra("songname", savename);
						downloadIntent.putExtra("snam", savename);
						startService(downloadIntent);
						  Intent i = new Intent(getApplicationContext(),DownloadListActivity.class);
							startActivity(i);
							 
					}
					else if (url.endsWith(".3gp")||url.endsWith(".3Gp"))
					{
						String gpfilename=tagname;
						if(tagname.toLowerCase().contains(".3gp"))
						{
							 gpfilename = gpfilename.replace("3gp", "mp4");
						}
						if(tagname.toLowerCase().contains("wapking.fm"))
						{
							 gpfilename = gpfilename.replace("wapking.fm", "");
						}	
						
						Intent downloadIntent = new Intent("com.branorex.songs.downloader.services.IDownloadService");          
						downloadIntent.putExtra("type", 6);
						downloadIntent.putExtra("url", url);
						downloadIntent.putExtra("albumname", "ALBUM");
						downloadIntent.putExtra("songname", gpfilename);
						downloadIntent.putExtra("snam",gpfilename);
						startService(downloadIntent);
						  Intent i = new Intent(getApplicationContext(),DownloadListActivity.class);
							startActivity(i);
							 
					}
					else
					{
						view.loadUrl(url); 
					}
					return true;
				}
				
			});
	
}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	/**
	 * Sets up the search box: submitting a query opens Search_Activity with the text under
	 * "searchtext".
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yoyo2, menu);
		// Associate searchable configuration with the SearchView
		MenuItem searchItem = menu.findItem(R.id.action_search2);
		SearchView mSearchView = (SearchView) searchItem.getActionView();
		// The hint is styled through an HTML font tag so it shows in white.
		mSearchView.setQueryHint( Html.fromHtml("<font color = #ffffff>Search Song</font>") );
		 
 		SearchManager searchManager =
 		           (SearchManager) getSystemService(Context.SEARCH_SERVICE);
 		    // Links the SearchView to the searchable configuration declared for this activity.
 		    SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
 		    mSearchView.setSearchableInfo(info);
 		    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
 		        // Returning true marks text changes as handled, so typing alone does nothing.
 		        public boolean onQueryTextChange(String newText) {
 		            return true;
 		        }

 		        // Returning false lets the SearchView also run its default action for the query
 		        // after the task has been started.
 		        public boolean onQueryTextSubmit(String query) {
 		            String keyword=query;
 		        new loadMoreListView2().execute(keyword);
 		            return false;
 		        }
 		    };
 		    mSearchView.setOnQueryTextListener(queryTextListener);
		
		return true;
	}
	/**
	 * The up button only finishes this activity, and the home2 item opens Home and then finishes.
	 * Every item, handled or not, reports true.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int theId = item.getItemId();

				if (theId == android.R.id.home) {
					finish();
				} else if (theId == R.id.home2) {
					Intent i=new Intent(this,Home.class);
				 	startActivity(i);
				 	finish();
				}
				return true;
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		 ErrorDetect s1 = new ErrorDetect(getApplicationContext());
		    s1.checkerror();
		    
		    // Shows the interstitial when countthirda is a multiple of 6, then resets all four
		    // shared counters to 1.
		    if(countthirda%6==0)
			  {
				  ucinterstitial.show();
				  SingleContactActivity.countsingle=1;
				  SingleContactActivity.countsinglea=1;
				  countthird=1;
				  countthirda=1;
			  }
	 
	}

	@Override
	protected void onDestroy() {
		// Closes the connection opened in onCreate before the activity goes away.
		databaseHelper.close();
		super.onDestroy();
	}
	
	/**
	 * Stores the latest position from onScroll and the latest state from onScrollStateChanged, and
	 * checks after each one whether the list is at its end.
	 */
	class EndlessScrollListenera implements AbsListView.OnScrollListener
	{
		 private int visibleThreshold = 10;
		 private int currentPage = 0;
		 private int previousTotal = 0;
		 private boolean loading = true;
		  private int currentFirstVisibleItem;
	  private int currentVisibleItemCount;
	  private int totalItem;
      private int currentScrollState;
      
      public EndlessScrollListenera() 
      {
      }

      @Override
      public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
      {
          this.currentFirstVisibleItem = firstVisibleItem;
          this.currentVisibleItemCount = visibleItemCount;
          this.totalItem = totalItemCount;
          this.isScrollCompleted();
      }

      @Override
      public void onScrollStateChanged( AbsListView arg0, int scrollState )
      {
          this.currentScrollState = scrollState;
          this.isScrollCompleted();
      }

      private void isScrollCompleted()
      {
    	
    	
          // The bottom is reached when the rows from the first visible one to the end all fit on
          // screen and scrolling has stopped. For example, 40 rows, first visible 32, 8 visible:
          // 40 - 32 = 8. Nothing is requested or shown while a page is loading.
          if ( !pageloading && (this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount
                  && this.currentScrollState == SCROLL_STATE_IDLE )
          {
	        	  // Fetches the next page while pages remain. With Maxpages 3, page 1 comes from
	        	  // onCreate, two bottom hits fetch pages 2 and 3, and a third bottom hit shows
	        	  // the end toast.
	        	  if(current_page<Maxpages)
	        	  {
	        		  // Counts extra pages for the interstitial: starting at 1, the fifth extra
	        		  // page makes it 6, and that fetch's onPostExecute shows the ad.
	        		  countthird++;
		        		current_page++;
					  
					  String s = Constants.yoyo8;
					 
					  url = s+Constants.yoyo4+id+Constants.yoyo5+current_page+Constants.yoyo3;
					
					    new GetContacts().execute();
	        	  }
		
          else if (current_page>=Maxpages)
          {
        	  
        	 // maxpagerfortoast is lowered after the toast, so later bottom hits at the same page
        	 // count stay silent.
        	 if( Maxpages==maxpagerfortoast)
        	  { 
		       Toast.makeText(getApplicationContext(),"No More Content to Display" ,Toast.LENGTH_LONG).show();
		       maxpagerfortoast--;
		     
		      }
          }
	      }
      }
	}
	
	/**
	 * Fetches the page at url, parses it into pagerows on a worker thread and merges it into the
	 * list on the main thread.
	 */
	private class GetContacts extends AsyncTask<Void, Void, Void> {
		// This page's rows, handed to contactList on the main thread in onPostExecute.
		ArrayList<HashMap<String, String>> pagerows = new ArrayList<HashMap<String, String>>();
		 
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the request starts, so the scroll listener blocks
            // further requests at once.
            pageloading=true;
          
            // Showing progress dialog
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            // setCanceledOnTouchOutside(true) also makes a Dialog cancelable again, so after these
            // two calls a touch outside closes it.
            pDialog.setCanceledOnTouchOutside(true);
            pDialog.show();
            
        }
         
        @Override
        protected Void doInBackground(Void... arg0) 
        {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
             
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, 1);
             
            Log.d("Response: ", "> " + jsonStr);
             
            // With no response nothing is parsed; onPostExecute still runs, adds no rows and keeps
            // the earlier title and page count.
            if (jsonStr != null)
            {
                try 
                {
                	JSONObject jsonObj = new JSONObject(jsonStr);
                	// get throws JSONException when a key is absent. A response missing any of
                	// these five keys, even the description and page values that are read and
                	// discarded, therefore loses its whole page to the outer catch.
                	categoryyy=jsonObj.get(TAG_CAT).toString();
                	jsonObj.get(TAG_DESC).toString();
        			total=jsonObj.get(TAG_TOTAL).toString();
        			   jsonObj.get(TAG_PAGES).toString();
        			 displayedperpage= jsonObj.get(TAG_files_per_page).toString();
        			try {
       					// The category is URL-decoded and then HTML-decoded; if decoding fails,
       					// the raw text stays.
       					String converted= URLDecoder.decode (categoryyy, "UTF-8");
       					Spanned yyoo = Html.fromHtml(converted);
       				
       				categoryyy=yyoo.toString();
       					
       					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
       					e.printStackTrace();
       					Log.d("JSONERROR",""+e);
       						}
                    // Getting JSON Array node
                  
                    contacts = jsonObj.getJSONArray(TAG_CONTACTS);
                    
                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                         
                        String name = c.getString(TAG_NAME);
                        // replaceAll treats the pattern as a regex, so each dot matches any
                        // character, and every match in the name is removed.
                        if (name.contains("wapking.fm")){
                name= name.replaceAll("wapking.fm", "");
            }
                        String size = c.getString(TAG_Size);
						// Name and size share one try, so if the name fails to decode, the size
						// stays raw too. URLDecoder turns "+" and "%20" into spaces, so
						// "My+Song%20.mp3" becomes "My Song .mp3".
						try {
							String converted= URLDecoder.decode (name, "UTF-8");
							Spanned yyoo = Html.fromHtml(converted);
						
						name=yyoo.toString();
							
							String converted2= URLDecoder.decode (size, "UTF-8");
							Spanned sizee = Html.fromHtml(converted2);
						
							 size=sizee.toString();
							
							} catch (UnsupportedEncodingException | IllegalArgumentException e) {
							e.printStackTrace();
							Log.d("JSONERROR",""+e);
								}
                        // The hit count is stored with its "Downloads:" label already attached,
                        // ready for display.
                        String email = "Downloads:"+c.getString(TAG_Hits);
                        String id = c.getString(TAG_ID);
                         
                        // tmp hashmap for single contact
                        HashMap<String, String> contact = new HashMap<String, String>();
                         
                        // adding each child node to HashMap key => value
                        contact.put(TAG_NAME, name);
                        contact.put(TAG_Hits, email);
                        contact.put(TAG_ID, id);
                        contact.put(TAG_Size,size);
                      
                           // Only rows whose name contains mp3, 3gp or mp4, in any case, are kept,
                           // and only they take a serial. For a.mp3, notes.txt and b.mp4, the kept
                           // rows get 1 and 2 and the text row is dropped.
                           if (name.toLowerCase().contains("mp3")||
                            		   name.toLowerCase().contains("3gp")||
                            		   name.toLowerCase().contains("mp4"))
                           {
                           
                           temp=String.valueOf(sno);
                           contact.put(numbr,temp);
                           ++sno;
                        
                        // adding contact to contact list
                        pagerows.add(contact);
                           }
                    }
                } catch (Exception e)
				{
                    // Rows parsed before an exception stay in pagerows and are still added in
                    // onPostExecute.
                    e.printStackTrace();
                    Log.d("JSONERROR",""+e);
                } }
            else
           {
                Log.d("ServiceHandler", "Couldn't get any data from the url");
            }
             
            return null;
        }
 
        /**
         * Runs on the main thread, and the parsed rows reach contactList only here.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            pageloading=false;
            // addAll appends, so earlier pages stay above the new rows.
            contactList.addAll(pagerows);
            
            setTitle(categoryyy);
           
            // total starts null, so the page count is derived only once a response has supplied
            // it.
            if(displayedperpage!=null&&total !=null)
            {
				if (Integer.parseInt(total)>Integer.parseInt(displayedperpage))
				{
	        	      // Page count is total divided by files per page, rounded up. For example,
	        	      // total 45 and 20 per page gives 45/20 = 2, and the remainder of 5 bumps it
	        	      // to 3.
	        	      Maxpages= (Integer.parseInt(total))/(Integer.parseInt(displayedperpage));
	        	      if((Integer.parseInt(total))%(Integer.parseInt(displayedperpage))!=0)
	        	      {
	        	    	  Maxpages++;
	        	      }
		        	      }
				else{
					
					 // When everything fits on one page, for example total 15 with 20 per page,
					 // there is one page.
					 Maxpages=1;
				}
				// Set from the final page count, so the end toast can show (once).
				maxpagerfortoast=Maxpages;
            }
        
            
            adapter.notifyDataSetChanged();
          	  // Same interstitial rule as onResume, keyed on countthird instead.
          	  if(countthird%6==0)
			  {
				  ucinterstitial.show();
				  SingleContactActivity.countsingle=1;
				  SingleContactActivity.countsinglea=1;
				  countthird=1;
				  countthirda=1;
			  }
        }
	}

	 /**
	  * Search task whose background step only starts Search_Activity with the query under
	  * "searchtext"; its pre and post steps do nothing.
	  */
	 public class loadMoreListView2 extends AsyncTask<String, Void, Void> {

		  @Override
		  protected void onPreExecute() {

		  }

		  protected void onPostExecute(Void unused) {



		  }

		  @Override
		  protected Void doInBackground(String... keyword) {
		     String newkeyword=keyword[0];
		   	Intent in = new Intent(getApplicationContext(),Search_Activity.class);
			  in.putExtra("searchtext",newkeyword);
			  startActivity(in);
		      return null;
		  }
		 }
}
