/*
 * Shows one song's details and a list of related files, fetched as JSON for the id passed in the
 * launching intent, and lets the user download the file or play it through the playlist. onCreate
 * reads the extras and builds two URLs: url is the JSON request that GetContacts runs in the
 * background, and url1 is the page the hidden WebView opens when download is pressed. The WebView
 * client watches each link that page follows, and hands links with media suffixes to the download
 * service. GetContacts writes the song fields on its worker thread, and onPostExecute then fills
 * the header views and the related list on the main thread. Counters shared with two other screens
 * decide when onResume shows an interstitial ad.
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
import android.content.pm.PackageManager;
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
import android.text.TextUtils;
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
import android.widget.AdapterView;
import android.widget.Button;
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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" })
public class Finalpage extends Activity
{
	// JSON keys read from the details response; TAG_size and TAG_Related_Size are the same key,
	// used on the top object and on each related item.
	private static final String TAG_cat_name = "cat_name";
	private static final String TAG_File_name = "file_name";
	private static final String TAG_CONTACTS = "relatedFiles";
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	private static final String TAG_Hits = "hits";
	private static final String TAG_fileDesc = "fileDesc";
	private static final String TAG_size = "size";
	private static final String TAG_Related_Size = "size";
	private static final String TAG_downloads = "download";
	// Header rows that onPostExecute hides: singer when there is no description, play when the
	// name lacks ".mp3", download for image files.
	LinearLayout singerll,playlayout,downlayout;
	// Backing list of the related-files adapter; GetContacts adds its rows here only on the main
	// thread.
	ArrayList<HashMap<String, String>> contactList;
	
	private ProgressDialog pDialog;
	JSONArray contacts = null;
	ListView lv;
	String caticon;
	// Static, so each new instance overwrites it in onCreate; it is the JSON details request used
	// by GetContacts.
	private static String url;
	// Static URL the download button loads; onPageStarted and shouldOverrideUrlLoading replace it
	// with the page or link last opened, so a second press reloads that.
	private static String url1;
	private WebView showingweb;
	public ImageLoader2 imageLoader;
	private RadioGroup radiosongGroup;
    private RadioButton radioSongButton;
	TextView playbutton, downloadbutn, songname, singer, filesize, downloads;
	String id, filename,filedesc,size,Download,catname,temp;
	Button download;
	LinearLayout admoblayout,customadlayout;
	ImageView custadimage;
	String numbr;
    // Running row number written into each related row, starting at 1 for the first parsed item.
    int sno=1;
	static DbAdapter databaseHelper;
	Mycusadapfinal adapter;
	MediationAdRequest mAdRequest;
	MediationAdView mAdView;
	
	Context context = this;
	@Override
	@SuppressLint({ "NewApi", "DefaultLocale" })
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_finalpage);
		ErrorDetect errorDetect=new ErrorDetect(getApplicationContext());
		errorDetect.checkerror();
		
		songname = (TextView) findViewById(R.id.songnameee);
		singer = (TextView) findViewById(R.id.singernamee);
		filesize = (TextView) findViewById(R.id.sizee);
		downloads = (TextView) findViewById(R.id.downloadssse);
		singerll = (LinearLayout) findViewById(R.id.singerlayout);
		playlayout = (LinearLayout) findViewById(R.id.playlayout);
		downlayout = (LinearLayout) findViewById(R.id.downlayout);
		// The launching intent is kept because the related-list click reuses it to reopen this
		// screen.
		in=getIntent();
		databaseHelper = new DbAdapter(context);
		songname.setSelected(true);
		songname.setEllipsize (TextUtils.TruncateAt.MARQUEE);
		songname.setSingleLine (true);
		admoblayout = (LinearLayout) findViewById(R.id.admoblayout);
		
	customadlayout = (LinearLayout) findViewById(R.id.customadlayout);
	custadimage = (ImageView) findViewById(R.id.custimagead);
	imageLoader=new ImageLoader2(this);
	// The fallback image ad opens its click URL in Terms.
	imageLoader.DisplayImage(getResources().getString(R.string.adimgurl) , custadimage);
	// Fallback ad image shown when the banner fails; a tap opens the ad click URL in Terms.
	custadimage.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i =new Intent(Finalpage.this,Terms.class);			  			
			  String mytitle = "Ads Loading";
			  String myurl=getResources().getString(R.string.adclickurl);
			  i.putExtra("stuff", myurl);
			  i.putExtra("mytitle", (mytitle));
			  startActivity(i);
		}
	}); 		
	// Load banner ad
	try {
		mAdRequest = MediationAdRequest.build(getString(R.string.uc_bannerid));
		mAdView = new MediationAdView(this);						
		// Only one of the banner container and the fallback ad is visible after a result: an error
		// shows the fallback, a load shows the banner.
		mAdView.setAdListener(new MediationAdListener() {
			@Override
			public void onAdClosed(MediationAd arg0) {}
			@Override
			public void onAdError(MediationAd arg0, MediationAdError arg1) {
				admoblayout.setVisibility(View.GONE);
		        customadlayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdLoaded(MediationAd ad) {
				Finalpage.this.mAdView.show();	
				admoblayout.setVisibility(View.VISIBLE);
		        customadlayout.setVisibility(View.GONE);
			}
			@Override
			public void onAdClicked(MediationAd ad) {
			}
			@Override
			public void onAdOpened(MediationAd ad) {
				
			}
		});
		mAdView.loadAd(mAdRequest);
		admoblayout.addView(mAdView);				
	} catch (MediationAdRequestException e1) {
		e1.printStackTrace();
	}
		id=in.getStringExtra("ideee");
		caticon=in.getStringExtra("caticon");
		catname=in.getStringExtra("catName");
		
		 // The details request wraps the song id in fixed parts from Constants; url1 is another
		 // fixed prefix plus the id.
		 url=Constants.yoyo8+Constants.yoyo6+id+Constants.yoyo3;		
		url1=Constants.yoyo7+id;
		downloadbutn = (TextView) findViewById(R.id.downloadbutton);
		playbutton = (TextView) findViewById(R.id.playbutton);
		showingweb = (WebView) findViewById(R.id.showingwebview);
		// With JavaScript on and cache cleared and disabled, each page load goes to the network;
		// nothing is loaded here until the download button is pressed.
		showingweb.getSettings().setJavaScriptEnabled(true);
		showingweb.clearCache(true);
		showingweb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		showingweb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		showingweb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		showingweb.setBackgroundColor(Color.TRANSPARENT);		
		showingweb.getSettings().setBuiltInZoomControls(false);

		showingweb.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int progress)
			{

			}
		});

		showingweb.setWebViewClient(new WebViewClient()
		{
			 // A load error ends this screen and opens the bundled error page in Terms instead.
			 @Override 
	         public void onReceivedError(WebView view, int errorCode,
	                 String description, String failingUrl) {
				 showingweb.loadUrl("file:///android_asset/error.html");
	                 Toast.makeText(Finalpage.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
	                 finish();
	     			Intent i =new Intent(Finalpage.this,Terms.class);			  			
	     			  String mytitle = "Error in Loding";
	     			  String myurl="file:///android_asset/error.html";
	     			  i.putExtra("stuff", myurl);
	     			  i.putExtra("mytitle", (mytitle));
	     			  startActivity(i);		
	         }
			
			@Override
			public void onPageFinished(WebView view, String url)
			{

			}

			// Each page start first checks the connection; getActiveNetworkInfo gives null with no
			// network, which is handled as offline. Here the url parameter hides the static field,
			// so url1 becomes the page now loading.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				 ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			        if (activeNetwork != null&& activeNetwork.isConnected())
				url1 = url;
			        else
			        {
			        	
	     			finish();
	     			Intent i =new Intent(Finalpage.this,Terms.class);			  			
	     			  String mytitle = "Error in Loding";
	     			  String myurl="file:///android_asset/error.html";
	     			  i.putExtra("stuff", myurl);
	     			  i.putExtra("mytitle", (mytitle));
	     			  startActivity(i);
			        }
			}
@SuppressLint({ "NewApi", "DefaultLocale" })
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{


				// Records the link so the download button reopens it.
				url1 = url;
				
				if (url.endsWith(".mp3")||url.endsWith(".Mp3")||url.endsWith(".MP3"))
				{
					// The saved name comes from the JSON file_name with the site tag in
					// parentheses removed; catname is sent as the album name.
					String savename = filename;
					if (filename.toLowerCase().contains("wapking.fm"))
					{
						savename = savename.replace("(wapking.fm)", "");

					}
					// All three media branches send the same extras to the download service, with
					// type 6, and differ only in how the save name is built.
					Intent downloadIntent = new Intent("com.branorex.songs.downloader.services.IDownloadService");
					downloadIntent.putExtra("type", 6);
					downloadIntent.putExtra("url", url);
					downloadIntent.putExtra("albumname", catname);
					downloadIntent.putExtra("songname", savename);
					downloadIntent.putExtra("snam", savename);
					startService(downloadIntent);
					
					Intent i =new Intent(getApplicationContext(),DownloadListActivity.class);			  			
					 
					  startActivity(i);		
				} 
				
					else if (url.endsWith(".mp4")||url.endsWith(".Mp4"))
				{
						String savename = filename;
					if (filename.toLowerCase().contains("wapking.fm"))
					{
						savename = savename.replace("(wapking.fm)", "");

					}
					Intent downloadIntent = new Intent("com.branorex.songs.downloader.services.IDownloadService");
					downloadIntent.putExtra("type", 6);
					downloadIntent.putExtra("url", url);
					downloadIntent.putExtra("albumname",catname);
					downloadIntent.putExtra("songname", savename);
					downloadIntent.putExtra("snam", savename);
					startService(downloadIntent);
					
					Intent i =new Intent(getApplicationContext(),DownloadListActivity.class);			  			
					  
					  startActivity(i);		
				} 
				   else if(url.endsWith(".3gp") || url.endsWith(".3Gp") ){
					   
					   // For example a filename of "clip.3gp" is saved as "clip.mp4"; the
					   // lower-case check matches ".3GP" too, but the replace only changes
					   // lower-case "3gp".
					   String savename = filename;
						if (filename.toLowerCase().contains(".3gp"))
						{
							savename= savename.replace("3gp", "mp4");
							
						}
						if (filename.toLowerCase().contains("wapking.fm"))
						{
							savename= savename.replace("(wapking.fm)", "");
							
						}
						
						Intent downloadIntent = new Intent("com.branorex.songs.downloader.services.IDownloadService");
						downloadIntent.putExtra("type", 6);
						downloadIntent.putExtra("url", url);  
						downloadIntent.putExtra("albumname",catname);
						downloadIntent.putExtra("songname", savename);
						downloadIntent.putExtra("snam", savename);
						startService(downloadIntent);
						
						Intent i =new Intent(getApplicationContext(),DownloadListActivity.class);			  			
						 
						  startActivity(i);

				   }else
					{
					view.loadUrl(url);
				}

				return true;
				
			}
		});
		downloadbutn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reloads the last page or link; media links from it are caught by
				// shouldOverrideUrlLoading above.
				Toast.makeText(context, "Downloading", 15).show();
				showingweb.loadUrl(url1);

			}
		});
// Acts only when the shown song name ends in ".mp3" or ".MP3"; other names do nothing after
// opening the database.
playbutton.setOnClickListener(new View.OnClickListener()
		{

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				databaseHelper.open();
				if(songname.getText().toString().endsWith(".mp3")||songname.getText().toString().endsWith(".MP3")){
					final Dialog dialog=new Dialog(context,R.style.cust_dialogd);
					dialog.setContentView(R.layout.custom_down_dialog);
					dialog.setCanceledOnTouchOutside(false);						
					Window window = dialog.getWindow();
					window.setGravity(Gravity.CENTER);
					window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					// The shared dialog layout is reused: radio48 becomes "Play now", radio128
					// "Add to playlist", and radio320 is hidden.
					radiosongGroup = (RadioGroup) dialog.findViewById(R.id.radioSex);
					TextView dtitle=(TextView) dialog.findViewById(R.id.dtitle22);
					TextView downok=(TextView) dialog.findViewById(R.id.yesok);
					TextView downcan=(TextView) dialog.findViewById(R.id.nocan);
					TextView desc=(TextView) dialog.findViewById(R.id.ddesc22);
					radiosongGroup.setVisibility(View.VISIBLE);
					desc.setVisibility(View.GONE);
					desc.setText("Please choose Video You want to play song");
					Typeface face22= Typeface.createFromAsset(context.getAssets(), "ANTQUABI.TTF");
					RadioButton playNowRadio=(RadioButton) dialog.findViewById(R.id.radio48);
					RadioButton playlistRadio=(RadioButton) dialog.findViewById(R.id.radio128);
				   RadioButton radio320=(RadioButton) dialog.findViewById(R.id.radio320);
		   		  playNowRadio.setTypeface(face22);
		   		  playlistRadio.setTypeface(face22);
		   		 downok.setTypeface(face22);
		   		downcan.setTypeface(face22);
		   			dtitle.setTypeface(face22);
		   			playNowRadio.setText("Play now");
		   			playlistRadio.setText("Add to playlist");
		   			radio320.setVisibility(View.GONE);
		   			downok.setText("Continue");
		   			dtitle.setText("Choose action you want to perform.");	
		   			playNowRadio.setChecked(true);
		   				
						downok.setOnClickListener(new View.OnClickListener()
			   			 {
			   			     @Override
			   			     public void onClick(View v)
			   			     {
						
						// Whichever option is checked is found by its label text, so changing the
						// labels above would break both branches.
						int  selectedId = radiosongGroup.getCheckedRadioButtonId();
						radioSongButton = (RadioButton) dialog.findViewById(selectedId);
						if(radioSongButton.getText().toString().contains("Play now")){
							// Play now also adds the song to the playlist first, so the scan below
							// can find its row.
							databaseHelper.AddtoPlaylist("", filename, "ALBUM", "as", Constants.yoyo7+id , "not available",id);
							DbAdapter db = new DbAdapter(context);
							db.open();

							Cursor cu = db.fetchAllCountries();	
							// Default position is the row count, one past the last row, used when
							// no row matches; if several match, the last index wins. Example:
							// three rows with the song at index 1 gives POS "1".
							int position = cu.getCount();	
							// Find the playlist position of the song just added
							for (int j = 0; j <=cu.getCount()-1; j++)
							{
								 cu.moveToPosition(j);
								 // Both the song id and each region value must be numeric strings,
								 // or parseInt throws NumberFormatException.
								 int songId=Integer.parseInt(id);
								 String region=cu.getString(cu.getColumnIndexOrThrow("region"));
								  int playlistSongId=Integer.parseInt(region);
								  if(songId==playlistSongId){
									  position=j;
								  }
							}
							cu.close();
							db.close();
							
							Intent i = new Intent(context, Music_Player.class);
							// The position is passed as a string extra.
							i.putExtra("POS", ""+position);
							context.startActivity(i);
							}else if(radioSongButton.getText().toString().contains("Add to playlist")){
								databaseHelper.AddtoPlaylist("", filename, "ALBUM", "as", Constants.yoyo7+id , "not available",id);
								Toast.makeText(context, "Song added to playlsit ", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						
						dialog.dismiss();
						
			   			        }
			   			  });	
			   		
			   			 downcan.setOnClickListener(new View.OnClickListener()
			   			 {
			   			     @Override
			   			     public void onClick(View v)
			   			     {
			   			    	
			    			dialog.dismiss();
			   			  }
			   			 });
			   			 
					
						dialog.show();
				}

			

			}
		});
		
		
		// adding obj & adaptor
		contactList = new ArrayList<HashMap<String, String>>();
		lv = (ListView) findViewById(R.id.listview);
		// Tapping a related row reopens this screen for that row's id by reusing the launching
		// intent with new extras; with CLEAR_TOP and a standard launch mode the current instance
		// is finished and recreated.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
				String cost = ((TextView) view.findViewById(R.id.email)).getText().toString();
				String idee = ((TextView) view.findViewById(R.id.ide)).getText().toString();

				in.putExtra("name", name);
				in.putExtra("hits", cost);
				in.putExtra("ideee", idee);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
startActivity(in);
			}
		});

		// The adapter is built right after the task starts; it shares contactList, so the rows
		// added in onPostExecute show after notifyDataSetChanged.
		new GetContacts().execute();
	// The row number is stored under the key held in numbr, the same key the from array uses, so
	// both sides must keep using that field.
	adapter = new Mycusadapfinal(Finalpage.this,
				contactList, R.layout.list_item_cio,
				new String[] { TAG_NAME, TAG_Hits, TAG_ID,TAG_Related_Size,numbr},
				new int[] { R.id.name, R.id.email, R.id.ide,R.id.subb,R.id.numbbeetext},caticon);
		
		lv.setAdapter(adapter);

	

	}
	public void onBackPressed()
	{
		super.onBackPressed();

	}


	Intent in;
protected void onResume() {
	super.onResume();
	ErrorDetect errorDetect=new ErrorDetect(getApplicationContext());
	errorDetect.checkerror();
	
	// Fires only when countfinal is a multiple of 6, such as 6 or 12; at its start value of 1
	// nothing is shown. After the ad, this counter and the ones in SingleContactActivity and Third
	// go back to 1.
	if (Finalpage.countfinal % 6 == 0)
	{
		ucinterstitial.show() ;
		
		SingleContactActivity.countsingle=1;
		SingleContactActivity.countsinglea=1;
		Third.countthird=1;
		Third.countthirda=1;
		countfinal = 1;
	}
}	
	 /**
	  * Loads the song details and its related files from the server.
	  * */
	 private class GetContacts extends AsyncTask<Void, Void, Void>
	{
		// The related rows, handed to contactList on the main thread in onPostExecute.
		ArrayList<HashMap<String, String>> pagerows = new ArrayList<HashMap<String, String>>();

		/**
		 * The dialog is cancelable; cancelling it only hides it, and onPostExecute still fills the
		 * screen, dismissing only if still showing.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Showing progress dialog

			pDialog = new ProgressDialog(Finalpage.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		/**
		 * Runs on a worker thread and writes the activity's song fields directly; they are read
		 * only in onPostExecute on the main thread.
		 */
		@Override
		protected Void doInBackground(Void... arg0)
		{
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url, 1);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null)
			{

				try
				{
					JSONObject jsonObj = new JSONObject(jsonStr);

					// If file_name is missing, get throws and the outer catch skips everything
					// after it, including the related list, so filename stays unset.
					filename = jsonObj.get(TAG_File_name).toString();
					if (filename.contains("wapking.fm"))
					{
						// The regex removes the site tag with or without its parentheses; the
						// unescaped dot matches any character.
						filename = filename.replaceAll("\\(?wapking.fm\\)?", "");
					}
					try{
						// Each optional field falls back to the literal "none" when its key is
						// missing; onPostExecute hides the singer row on that value.
						filedesc=jsonObj.get(TAG_fileDesc).toString();
					}catch (JSONException e) {
						filedesc="none";
					}
					try{
						size=jsonObj.get(TAG_size).toString();
					}catch (JSONException e) {
						size="none";
					}
					try{
						Download=jsonObj.get(TAG_downloads).toString();
					}catch (JSONException e) {
						Download="none";
					}
					try{
						catname=jsonObj.get(TAG_cat_name).toString();
					}catch (JSONException e) {
						catname="none";
					}

                       // Each value is URL-decoded and then HTML entities are resolved. For
                       // example "Tum%20Hi%20Ho%20%26amp%3B" becomes "Tum Hi Ho &". A malformed
                       // escape, such as a lone "%", keeps this and the later values as sent.
                       try {
                           	String convert =URLDecoder.decode(filename, "UTF-8");
                           	Spanned toSet = Html.fromHtml(convert);
                           	filename=toSet.toString();
                           	
                           	String convert2 =URLDecoder.decode(filedesc, "UTF-8");
                           	Spanned toSet2 = Html.fromHtml(convert2);
                           	filedesc=toSet2.toString();
                           	
                           	String convert3 =URLDecoder.decode(size, "UTF-8");
                           	Spanned toSet3 = Html.fromHtml(convert3);
                           	size=toSet3.toString();
                           	
                           	String convert4 =URLDecoder.decode(Download, "UTF-8");
                           	Spanned toSet4 = Html.fromHtml(convert4);
                           	Download=toSet4.toString();
                           	
                           	String convert5 =URLDecoder.decode(catname, "UTF-8");
                           	Spanned toSet5 = Html.fromHtml(convert5);
                           	catname=toSet5.toString();
                           	
                       } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                           e.printStackTrace();
                       }                    
                    
					// A missing relatedFiles array throws here, leaving the list empty while the
					// header fields above are already set.
					contacts = jsonObj.getJSONArray(TAG_CONTACTS);

					// looping through All Contacts
					for (int i = 0; i < contacts.length(); i++)
					{
						JSONObject c = contacts.getJSONObject(i);

						String name = c.getString(TAG_NAME);
						
						if (name.contains("wapking.fm"))
						{
							name = name.replaceAll("\\(?wapking.fm\\)?", "");
						}
					// Related items have no defaults: a missing name, size or hits key throws and
					// stops parsing the remaining items.
					String relatedsize	= c.getString(TAG_Related_Size);
						String email = c.getString(TAG_Hits);
						
	                       try {
                               	String convert =URLDecoder.decode(name, "UTF-8");
                               	Spanned toSet = Html.fromHtml(convert);
                               	name=toSet.toString();
                               	
                               	String convert3 =URLDecoder.decode(relatedsize, "UTF-8");
                               	Spanned toSet3 = Html.fromHtml(convert3);
                               	relatedsize=toSet3.toString();
                               		
                           } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                               e.printStackTrace();
                           }    
						// This local id is the related item's id and hides the activity's id
						// field, which stays the current song's.
						String id = c.getString(TAG_ID);

						// tmp hashmap for single contact
						HashMap<String, String> contact = new HashMap<String, String>();

						// adding each child node to HashMap key =>
						// value
						contact.put(TAG_NAME, name);
						temp=String.valueOf(sno);
						contact.put(numbr, temp);
						sno++;
						contact.put(TAG_Hits, email);
						contact.put(TAG_ID, id);
						contact.put(TAG_Related_Size, relatedsize);

						// adding contact to contact list
						pagerows.add(contact);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			} else
			{
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
			// Rows are added before the early return; when filename is null no rows were parsed,
			// so nothing is lost.
			contactList.addAll(pagerows);
			
			// Nothing was loaded from the server
			if (filename == null)
				return;
			
			// Removes another site tag and turns underscores into spaces, e.g. "My_Song.mp3"
			// becomes "My Song.mp3".
			songname.setText(filename.replace("(wapking.cc)", "").replace("_", " "));
			// Checks the raw filename, case-sensitively, for ".mp3" anywhere in it.
			if(!filename.contains(".mp3")){
				playlayout.setVisibility(View.GONE);
			}
			if(filename.toLowerCase().endsWith(".jpg") || filename.toLowerCase().endsWith(".jpeg") || filename.toLowerCase().endsWith(".png"))
			{
				downlayout.setVisibility(View.GONE);
			   }
		    else{
		   	downlayout.setVisibility(View.VISIBLE);
		    }
			// A description the server actually sends as "none" also hides the singer row.
			if(filedesc.equals("none")){
				singerll.setVisibility(View.GONE);
			}else{
				singer.setText(filedesc);
			}
			downloads.setText(Download);
			filesize.setText(size);
			
			/**
			 * Updating parsed JSON data into ListView
			 * */

			adapter.notifyDataSetChanged();
		}

	}
	 // Opens the search screen with the first string given; the pre and post steps do nothing.
	 public class loadMoreListView2 extends AsyncTask<String, Void, Void>
		{
			@Override
			protected void onPreExecute()
			{

			}



			@Override
			protected void onPostExecute(Void unused)
			{

			
			}

			@Override
			protected Void doInBackground(String... keyword)
			{
				String newkeyword=	keyword[0];
				
				Intent in=new Intent(getApplicationContext(),Search_Activity.class);
				in.putExtra("searchtext", newkeyword);
				startActivity(in);

				return null;
			}
		}  
	
    @SuppressLint("NewApi")
	@Override
	    public boolean onCreateOptionsMenu(Menu menu)
		{
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.yoyo2, menu);
	       
	                MenuItem searchItem = menu.findItem(R.id.action_search2);
	                SearchView mSearchView = (SearchView) searchItem.getActionView();
	                
	                // The query hint is built from HTML so it shows in white.
	                mSearchView.setQueryHint((Html.fromHtml("<font color = #ffffff>"+     "Search Song"     +"</font>")));
	               
	                // The searchable config of this activity is attached, so the SearchView's
	                // default submit action uses it.
	                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	                SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
	                mSearchView.setSearchableInfo(info);
	                
	                
	                SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
	                    // Returning true marks the text change as handled, so the SearchView shows
	                    // no suggestions of its own.
	                    public boolean onQueryTextChange(String newText) {
	                        return true;
	                    }

	                    // Starts the search screen, then returns false so the SearchView also runs
	                    // its default submit action.
	                    public boolean onQueryTextSubmit(String query) {
	                    	final String key=query;                    	
	                    	new loadMoreListView2().execute(key);
	                    	return false;
	                    }
	                };
	                mSearchView.setOnQueryTextListener(queryTextListener);
	           
	      

	        return true;
	    }
 
	// Returns true for every item, so no item is passed on to the default handling; home2 opens
	// Home and ends this screen.
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		int theId = item.getItemId();

		if (theId == android.R.id.home)
		{
			finish();
		}
		else if (theId==R.id.home2){
			Intent i=new Intent(Finalpage.this,Home.class);			
       startActivity(i);
       finish();
		}
		return true;
	}

	// Shared static counter checked in onResume and reset to 1 once an interstitial is shown.
	public static int countfinal = 1;
	// getPackageInfo throws NameNotFoundException when the package is absent, which gives false.
	private boolean appInstalledOrNot(String packageName)
	{
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try
		{
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		return app_installed;
	}

	
	// Interstitial that onResume shows when countfinal reaches a multiple of 6.
	MediationInterstitial ucinterstitial;
}
