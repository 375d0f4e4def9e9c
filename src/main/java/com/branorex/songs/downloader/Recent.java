/*
 * Shows a paged list of recent updates fetched as JSON, filtered by the text passed in the
 * "typeee" extra, with a banner ad and a custom image ad as fallback. onCreate reads the launching
 * extras, wires the ads, list and scroll listener, and starts the first GetContacts fetch only
 * when a network is active. GetContacts downloads the page named by the shared static url, keeps
 * only the rows whose decoded title contains the filter text, and appends them to contactList on
 * the main thread. It also derives Maxpages from the response. EndlessScrollListenera uses
 * Maxpages, current_page and pageloading to decide when to rebuild url and fetch the next page.
 * Row taps open a detail screen chosen by the row's type, and a submitted search opens
 * Search_Activity.
 */
package com.branorex.songs.downloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.branorex.songs.downloader.error.ErrorDetect;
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

public class Recent extends Activity {
	MediationAdView mAdView;
	LinearLayout admoblayout,customadlayout;
	ImageView custadimage;
	MediationInterstitial interstitial;
	MediationAdRequest mAdRequest;
private ProgressDialog pDialog; 
	public ImageLoader2 imageLoader; 
	String typpe;
	Button loadmore;
	String total,temp,caticon;
	String displayedperpage;
	String id;
	/**
	 * Page count computed in GetContacts.onPostExecute; it stays 0 until the first response
	 * carrying totals arrives.
	 */
	int Maxpages;
	private static final String TAG_CATLIST = "updates";
	private static final String TAG_TOTAL = "totalRecord";
	private static final String TAG_PAGES = "page";
	private static final String TAG_cat_per_page = "updates_app_per_page";
	static final String TAG_NAME = "title";
	static final String TAG_ID = "tid";
	static final String TAG_SUB = "type";
	
	String numbr;
	TextView numbee;
	/**
	 * One-based number of the last page requested; it is baked into url before each fetch.
	 */
	int current_page=1;
	/**
	 * Set while a GetContacts task is running, so scrolling cannot start an overlapping fetch or
	 * test a Maxpages that is not yet known.
	 */
	boolean pageloading;
	/**
	 * Running row number shared across pages, so numbering continues from one page to the next
	 * instead of restarting at 1.
	 */
	int sno = 1;
	/**
	 * Static and read on the background thread by GetContacts; it must be rebuilt before each
	 * execute, because the task fetches whatever url holds when it runs.
	 */
	private static String url ;
	
	Mycusadaprecent adapter;
	ArrayList<HashMap<String, String>> contactList;
 
	ListView lv;
	JSONArray contacts = null;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		// Runs the error check on every launch; onResume repeats it when the screen returns to the
		// front.
		ErrorDetect en = new ErrorDetect(getApplicationContext());
		en.checkerror();
		
		numbee = (TextView) findViewById(R.id.numbbeetext);
		
		Intent in = getIntent();
		id = in.getStringExtra("ideee");
		typpe =in.getStringExtra("typeee");
		caticon =in.getStringExtra("caticon");
		
		// The first page is always page 1, because current_page starts at 1.
		url = Constants.yoyo8+"latest_updates/"+current_page+Constants.yoyo3;
		contactList = new ArrayList<HashMap<String, String>>();
		admoblayout=(LinearLayout)findViewById(R.id.admoblayout);
		customadlayout=(LinearLayout)findViewById(R.id.customadlayout);
		custadimage=(ImageView)findViewById(R.id.custimagead);
		imageLoader=new ImageLoader2(this);
		// The custom image ad is shown until the banner loads; the banner listener below toggles
		// between the two layouts.
		imageLoader.DisplayImage(getResources().getString(R.string.adimgurl), custadimage);
		 
		custadimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Recent.this,
						Terms.class);
				String mytitle = "Ads Loading";
				 String  myurl= getResources().getString(R.string.adclickurl);
				i.putExtra("stuff", myurl);
				i.putExtra("mytitle", mytitle);
				startActivity(i);
	}
		});
		
		try
		{
			mAdRequest = MediationAdRequest.build(getString(R.string.uc_bannerid));

			// Instantiate MediationAdView 
			mAdView = new MediationAdView(this);
			// Only one ad layout is visible at a time: a loaded banner hides the custom image, and
			// a failed load brings the image back.
			mAdView.setAdListener(new MediationAdListener() {
				@Override
				public void onAdLoaded(MediationAd ad) {    
					// Called when an ad is loaded.
					mAdView.show();
					admoblayout.setVisibility(View.VISIBLE);
					customadlayout.setVisibility(View.GONE);
				}
				
				@Override
				public void onAdOpened(MediationAd ad) {
				// Called when an Activity is created in front of the app.
				}
				
				@Override
				public void onAdClicked(MediationAd ad) {
				// Called when an ad is clicked.
				}
				
				@Override
				public void onAdError(MediationAd ad, MediationAdError errorCode) {
				// Called when ad failed to load.
					admoblayout.setVisibility(View.GONE);
					customadlayout.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAdClosed(MediationAd ad) {
				// Called when the Activity being covered by the clicked ad is closed.
				}
				});
			mAdView.loadAd(mAdRequest);
			admoblayout.addView(mAdView);
			
			} catch (MediationAdRequestException e) {
			    e.printStackTrace();
			}
		lv = (ListView) findViewById(R.id.lsit);
		lv.setOnScrollListener( new EndlessScrollListenera());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Row values are read back from the row's own TextViews, not from contactList, so
				// they reflect whatever the adapter bound to that view.
				String title = ((TextView)view.findViewById(R.id.name)).getText().toString();
				String itemId = ((TextView)view.findViewById(R.id.ide)).getText().toString();
				String type = ((TextView)view.findViewById(R.id.subb)).getText().toString();
				
				// Types containing D or U open the detail screen, those containing F open Third,
				// and any other type makes a tap do nothing; D/U is checked first, so a type
				// holding both letters goes to the detail screen.
				if(type.contains("D") || type.contains("U"))
				 {
					// Launching new screen on Selecting Single ListItem
					Intent in = new Intent(getApplicationContext(),
							SingleContactActivity.class);
					// sending data to new activity
					in.putExtra("title", title);
					in.putExtra("TAG_files","3");
					in.putExtra("ideee", itemId);
					in.putExtra("caticon", caticon);
					startActivity(in);
					 
				 }
				else
				if(type.contains("F"))
				 {
					// Launching new screen on Selecting Single ListItem
					Intent in = new Intent(getApplicationContext(),
							Third.class);
					// sending data to new activity
					in.putExtra("ideee", itemId);
					in.putExtra("caticon", caticon);
					startActivity(in);
					 
				 }
						 
			}
		});
		
		
		
		ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
		 
		 NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); 
		 boolean isConnected = activeNetwork != null && 
		                       activeNetwork.isConnected();

		 // With no connection the activity finishes and shows the bundled error page in Terms, so
		 // no fetch is ever started.
		 if (isConnected) 
		 {
			 new GetContacts().execute();
		 }
		 else
			{		 
				finish();
				Toast.makeText(getApplicationContext(),"No Internet Connection !!",
						Toast.LENGTH_LONG).show();					
				Intent i = new Intent(Recent.this, Terms.class);
				String mytitle = "Error in Loding";
				 String  myurl= "file:///android_asset/error.html";
				i.putExtra("stuff", myurl);
				i.putExtra("mytitle", mytitle);
				startActivity(i);	
			
			}
		 
		 
		// The adapter is created after the task starts, but onPostExecute is delivered on the main
		// thread only after onCreate returns, so adapter is set before notifyDataSetChanged is
		// called.
		adapter = new Mycusadaprecent(
                this, contactList,
                R.layout.list_item, new String[] { TAG_NAME,"files",TAG_ID,TAG_SUB ,numbr},
                new int[] { R.id.name, R.id.email, R.id.ide,R.id.subb ,R.id.numbbeetext},caticon);
		 
        lv.setAdapter(adapter);
        
	}
 @SuppressLint("NewApi")
@Override
 public boolean onCreateOptionsMenu(Menu menu) {

     getMenuInflater().inflate(R.menu.yoyo2, menu);
    
     
     
     MenuItem myactionitem = menu.findItem(R.id.action_search2);

     SearchView mSearchView = (SearchView) myactionitem.getActionView();

     // The hint is passed as HTML so the font tag renders it in white.
     mSearchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" 
                 + "Search Song" + "</font>"));

     SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
     SearchableInfo info = searchManager.getSearchableInfo(this.getComponentName());
     mSearchView.setSearchableInfo(info);

     SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

         @Override
         public boolean onQueryTextChange(String newText) {
             return true;
         }

         @Override
         public boolean onQueryTextSubmit(String query) {
             String runquery= query;
        	
        	 // Submitting a query starts the task that opens Search_Activity with the query as
        	 // "searchtext"; returning false also leaves the SearchView free to run its default
        	 // submit handling.
        	 new loadMoreListView2().execute(runquery) ;

             return false;
         }

     };
     mSearchView.setOnQueryTextListener(textChangeListener);

     return true;
 }

 @Override
 protected void onResume() {
 super.onResume();
 
 
 ErrorDetect en = new ErrorDetect(getApplicationContext());
	en.checkerror();
 
 
 
 }
 
 @Override
 public boolean onMenuItemSelected(int featureId, MenuItem item) {
 
 int id = item.getItemId();
 // The two ids are tested separately, and the method returns true whichever item was chosen, so an
 // unmatched item is still reported as handled.
 if (id == android.R.id.home) {
	 	finish();
	 }
 
 if(id==R.id.home2)
 {
	 Intent i = new Intent(Recent.this,Home.class);
	 startActivity(i);
	 finish();
 }

 return true;
 }
 
 /**
  * Requests the next page once the user stops scrolling with the last row in view.
  */
 class EndlessScrollListenera implements AbsListView.OnScrollListener {
	  
	    private int visibleThreshold = 10;
	    private int currentPage = 0;
	    private int previousTotal = 0;
	    private boolean loading = true;
	    
	    private int currentFirstVisibleItem;
	    private int currentVisibleItemCount;
	    private int totalItem;
	    private int currentScrollState;
	    
	    public EndlessScrollListenera() {
	    }
	 
	    @Override
	    public void onScroll(AbsListView view,
				int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			this.currentFirstVisibleItem = firstVisibleItem;
			this.currentVisibleItemCount = visibleItemCount;
			this.totalItem = totalItemCount;
			
			isScrollCompleted();
			
		}
		@Override
		public void onScrollStateChanged(AbsListView view,
				int scrollState) {
			this.currentScrollState = scrollState;
			this.isScrollCompleted();
			
		}
		
		 private void isScrollCompleted() 
			{
			
			// The list counts as scrolled to the end only when the last row is visible and
			// scrolling has stopped. Nothing is requested or shown while a page is loading, the
			// first one included, so Maxpages is known before a further page is requested.
			if (!pageloading && this.totalItem - this.currentFirstVisibleItem == this.currentVisibleItemCount  && this.currentScrollState == SCROLL_STATE_IDLE) 
	        {
	          /*** In this way I detect if there's been a scroll which has completed ***/
	          /*** do the work for load more date! */
				
				 if(current_page<Maxpages)
					{
					 // Both the page number and url are updated before the task starts, because
					 // GetContacts reads the static url when it runs. For example, with Maxpages 3
					 // and current_page 1, the next fetch is page 2.
					 current_page=current_page+1;
					 url=Constants.yoyo8+"latest_updates/"+current_page+Constants.yoyo3;
					
				
					 new GetContacts().execute();
					}
				else
				if(current_page>=Maxpages)
				{
					// Once the last page is loaded, each idle stop at the bottom shows this toast
					// again.
					Toast.makeText(getApplicationContext(),"No More Content to Display", Toast.LENGTH_LONG).show();
				}
	        }
			
			}
		}

 
 
 private class GetContacts extends AsyncTask<Void, Void, Void> {
		// This page's rows, handed to contactList on the main thread in onPostExecute.
		ArrayList<HashMap<String, String>> pagerows = new ArrayList<HashMap<String, String>>();
		 
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pageloading=true;
			// Showing progress dialog
			try
			{
				// On the first fetch pDialog is still null, so isShowing throws and the catch
				// skips it; on later fetches the previous dialog is dismissed before a new one
				// replaces it.
				if(pDialog.isShowing())
				{ 
					pDialog.dismiss();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			pDialog = new ProgressDialog(Recent.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(true);
			pDialog.show();
 
		}
 
		@Override
		protected Void doInBackground(Void... params) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
 
			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url,
					1);
 
			Log.d("Response: ", "> " + jsonStr);
 
			if (jsonStr != null) {
				try {
					// A JSONException anywhere below ends the loop early, but rows already added
					// to pagerows are kept and still appended in onPostExecute.
					JSONObject jsonObj = new JSONObject(jsonStr);
					 // total and displayedperpage are fields shared with onPostExecute, which uses
					 // them to compute Maxpages.
					 total =jsonObj.get(TAG_TOTAL).toString();
					String page =jsonObj.get(TAG_PAGES).toString();
					 displayedperpage = jsonObj.get(TAG_cat_per_page).toString();
					 
					// Getting JSON Array node
					contacts = jsonObj.getJSONArray(TAG_CATLIST);
 
					// looping through All Contacts
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);
 
						String name = c.getString(TAG_NAME);
						try {
							 // The title is URL-decoded and then stripped of HTML markup; if
							 // decoding fails, the raw title is kept.
							 String decoded_text = URLDecoder.decode(name, "UTF-8");
							Spanned temp =  Html.fromHtml(decoded_text);
							name=temp.toString();
						} 
						catch (UnsupportedEncodingException | IllegalArgumentException e)
	                           {
							e.printStackTrace();
						}
						
						String id = c.getString(TAG_ID);
						String sub = c.getString(TAG_SUB);
 
						// tmp hashmap for single  contact
						HashMap<String, String> contact = new HashMap<String, String>();

						// adding each child node to  HashMap key => value
						contact.put(TAG_ID, id);
						contact.put(TAG_SUB, sub);
					
						// The filter is a case-insensitive substring match. Only rows that pass
						// receive a title and a number and reach the list, so sno counts shown
						// rows, not fetched ones.
						if(name.toLowerCase().contains(typpe.toLowerCase()))
                          {
							  contact.put(TAG_NAME, name);
								temp = String.valueOf(sno);
								contact.put(numbr, temp+" -");
								sno++;
							// adding contact to cat list
								pagerows.add(contact);
                          }
					}
					} catch (JSONException e) {
					e.printStackTrace();
					}
					} else {
					Log.e("ServiceHandler", "Couldn't get any data from the url");
					}
 
			return null;
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				// Dismiss the progress dialog

				if(pDialog.isShowing())
				{ 
					pDialog.dismiss();
				}
				// Cleared before Maxpages is updated; since both steps run on the main thread, the
				// scroll listener still cannot act on a stale value between them.
				pageloading=false;
				contactList.addAll(pagerows);
				// Nothing loaded yet, so the page count can't be worked out
				if(total==null || displayedperpage==null)
				{
					adapter.notifyDataSetChanged();
					return;
				}
				if(Integer.parseInt(total)>Integer.parseInt(displayedperpage)){
					
					// Maxpages is total divided by rows per page, rounded up: total 45 with 20 per
					// page gives 45/20 = 2, and the remainder of 5 makes it 3.
					Maxpages =Integer.parseInt(total)/Integer.parseInt(displayedperpage);
					if(Integer.parseInt(total)%(Integer.parseInt(displayedperpage)) != 0 )
						{
						 Maxpages = Maxpages+1;
						 }
					
				 }
				else{
					// Any total up to a single page's worth, including 0, counts as one page.
					Maxpages=1;
					}
	 
				adapter.notifyDataSetChanged();
			}
			
		
		}
 
 public class loadMoreListView2 extends AsyncTask<String, Void, Void> 
	{
	    	
	    	
	    	@Override
			protected void onPreExecute() {
				
	    	}
			@Override
			protected void onPostExecute(Void result) 
			{
	    	
			}


			@Override
			protected Void doInBackground(String... params) {
				
				// Only the first query string is used; the task does nothing but launch
				// Search_Activity with it.
				String keyword = params[0];
				
				Intent in = new Intent(getApplicationContext(),
						Search_Activity.class);
				// sending data to new activity
				in.putExtra("searchtext", keyword);
				startActivity(in);
				
				return null;
	    	
			}
	}	
 
}
