/*
 * Shows the song search results for the query in the "searchtext" extra, loading them page by page
 * from a JSON service and appending each page to one list. onCreate encodes the query, builds the
 * first page URL, sets up a banner ad with an image fallback, and starts GetContacts if a network
 * is connected. GetContacts parses a page on a worker thread, then on the main thread appends the
 * kept rows, sets the title and recomputes Maxpages. The scroll listener and an empty-page retry
 * both advance current_page and rebuild the static url before starting the next GetContacts. The
 * pageloading flag keeps a second load from starting while one runs.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Activity extends Activity {

	/**
	 * Rewritten before every GetContacts run and read by its doInBackground on the worker thread,
	 * so it must hold the wanted page before execute() is called.
	 */
	private static String url;
	// JSON tags
	private static final String TAG_CONTACTS = "files";
	/**
	 * TAG_PAGES is read but its value is not kept; the page count comes from totalRecord and
	 * files_per_page instead.
	 */
	private static final String TAG_PAGES = "page";
	private static final String TAG_CAT = "find";
	private static final String TAG_TOTAL = "totalRecord";
	private static final String TAG_cat_per_page = "files_per_page";
	/**
	 * TAG_NAME, TAG_Size, TAG_Hits, TAG_Photo and TAG_ID are also the keys of each row map handed
	 * to the adapter.
	 */
	private static final String TAG_NAME = "name";
	private static final String TAG_Size = "size";
	private static final String TAG_Hits = "hits";
	private static final String TAG_Photo = "photo";
	private static final String TAG_ID = "id";
	/**
	 * Holds the query after URL encoding; every page URL reuses it unchanged.
	 */
	String textfind;
	JSONArray contacts = null;
	String name;
	Mycusadapsearch adapter;
	JSONObject currentFile;
	String photo;
	/**
	 * Page count set in onPostExecute. It stays 0 if no response has carried totalRecord and
	 * files_per_page, and reaching the list end then only shows the no-more-content toast.
	 */
	int Maxpages;
	String numbr;
	/**
	 * Running row number across all pages, incremented for every parsed file, including files
	 * later dropped by the format filter.
	 */
	int sno = 1;
	String temp;
	String categoryyy;
	String total;
	String displayedperpage;
	TextView downall;
	/**
	 * One-based page number placed at the end of the URL; only the scroll listener and the
	 * empty-page retry in onPostExecute advance it.
	 */
	int current_page = 1;
	/**
	 * True from onPreExecute until onPostExecute of a GetContacts run.
	 */
	boolean pageloading;
	TextView playall;
	LinearLayout llall;
	MediationAdRequest mAdRequest;
	MediationAdView mAdView;
	LinearLayout admoblayout;
	ImageView custadimage;
	LinearLayout customadlayout;
	public ImageLoader2 imageLoader;
	MediationInterstitial interstitial;
	ListView lv;
	/**
	 * Backing data of the adapter; it grows only on the main thread, in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> contactList;
	private ProgressDialog pDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third);
		Intent in = getIntent();
		playall = (TextView) findViewById(R.id.playbutton);
		downall = (TextView) findViewById(R.id.downloadbutton);
		llall = (LinearLayout) findViewById(R.id.llall);
		llall.setVisibility(View.GONE);
		
		 textfind = in.getStringExtra("searchtext");
		 // The raw query, from Searchsong or a search view, is encoded here as one path segment,
		 // spaces as %20. A missing extra gives null and this call throws.
		 try {
			textfind = URLEncoder.encode(textfind, "UTF-8").replace("+", "%20");
		 } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		 }
		
		 // URL shape: a constant prefix, "search/find/", the encoded query, "/sort", a second
		 // constant, "page/" and the page number. The same string is built in two other places, so
		 // a format change must be made in all three.
		 url = Constants.yoyo9 + "search/find/"
				+textfind + "/sort" + Constants.yoyo5 + "page/"
				+ current_page;
		contactList = new ArrayList<HashMap<String, String>>();
		lv = (ListView) findViewById(R.id.listview);
		lv.setOnScrollListener(new EndlessScrollListenera());
		
		admoblayout = (LinearLayout) findViewById(R.id.admoblayout);
		
		customadlayout = (LinearLayout) findViewById(R.id.customadlayout);
		
		custadimage = (ImageView) findViewById(R.id.custimagead);
		
		imageLoader=new ImageLoader2(this);
		
		// The custom ad image is loaded at once; the banner callbacks below decide which of the
		// two layouts is shown.
		imageLoader.DisplayImage(getResources().getString(R.string.adimgurl), custadimage);
		
		custadimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Search_Activity.this, Terms.class);
				String mytitle = "Ads Loading";
				String myurl=getResources().getString(R.string.adclickurl);
				i.putExtra("stuff", myurl);
				i.putExtra("mytitle", mytitle);
				startActivity(i);
			
			}
		});
		
		// If building the request throws, no banner view is added and neither callback ever runs,
		// so both layouts keep the visibility set in the layout file.
		try {
			
			mAdRequest=MediationAdRequest.build(getString(R.string.uc_bannerid));
		  mAdView = new MediationAdView(Search_Activity.this); 
			   // set ad listener to MediationAdView to monitor the ad receiving and showing process.
		  mAdView.setAdListener(new MediationAdListener() {
			  @Override
			  public void onAdLoaded(MediationAd mediationAd) {
			   // show the banner and hide the custom ad
			   mAdView.show();
			   admoblayout.setVisibility(View.VISIBLE);
			   customadlayout.setVisibility(View.GONE);
			  }

			  @Override
			  public void onAdError(MediationAd mediationAd, MediationAdError mediationAdError) {
			   // fall back to the custom ad
				  admoblayout.setVisibility(View.GONE);
				   customadlayout.setVisibility(View.VISIBLE);
			  }

			  @Override
			  public void onAdClosed(MediationAd mediationAd) {
			  }

			  @Override
			  public void onAdClicked(MediationAd mediationAd) {
			  }

			  @Override
			  public void onAdOpened(MediationAd mediationAd) {
			  }
			 });

			 // Load ad to show.
			 mAdView.loadAd(mAdRequest);

			 // add the MediationAdView to your layout.
			 admoblayout.addView(mAdView);
			
		} catch (MediationAdRequestException e) {
			e.printStackTrace();
		}
		
		// Only a connected active network starts the first load. Otherwise the activity finishes
		// and opens Terms with the bundled error page, and onCreate still goes on to create the
		// adapter.
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) 
		{
			new GetContacts().execute();
		}
		else {
			finish();
			Toast.makeText(getApplicationContext(), "No Internet Connection !!", Toast.LENGTH_LONG).show();
			Intent i = new Intent(Search_Activity.this, Terms.class);
			String mytitle = "Error in Loding";
			String myurl="file:///android_asset/error.html";
			i.putExtra("stuff", myurl);
			i.putExtra("mytitle", mytitle);
			startActivity(i);
		}
		
		
		// The from keys and to view ids pair by position: name, hits, id, size and numbr fill five
		// views. numbr is also the key under which doInBackground stores each row's running
		// number.
		adapter =new Mycusadapsearch(Search_Activity.this, contactList,
				R.layout.list_item_cio, new String[] { TAG_NAME,TAG_Hits, TAG_ID,TAG_Size,numbr}, new int[] {
						R.id.name,R.id.email,R.id.ide,R.id.subb,R.id.numbbeetext});

		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * Inflates the menu and ties the action-bar SearchView to this activity's searchable
	 * configuration. A submitted query runs loadMoreListView2, which opens a new Search_Activity
	 * for it. Returning false from onQueryTextSubmit lets the SearchView also run its default
	 * submit action.
	 */
	@SuppressLint("NewApi") @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the options menu from XML
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.yoyo2, menu);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.action_search2);
		SearchView mSearchView=(SearchView) searchItem.getActionView();
		mSearchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search Song</font>"));
		// Assumes current activity is the searchable activity
		 mSearchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		// listening to search query text change
		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {

				String keyword = query;
				new loadMoreListView2().execute(keyword);

				return false;
			}
		};
		mSearchView.setOnQueryTextListener(queryTextListener);

		return true;
		

	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		int theId = item.getItemId();

		if (theId == android.R.id.home) {
			finish();
		}
		
		else if (theId == R.id.home2) {

			Intent i = new Intent(Search_Activity.this, Home.class);
			startActivity(i);
			finish();

		}

		return true;

	}
	
	/**
	 * Keeps the latest position and scroll state from both callbacks so the end-of-list check can
	 * combine them.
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
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			currentFirstVisibleItem = firstVisibleItem;
			currentVisibleItemCount = visibleItemCount;
			totalItem = totalItemCount;
			// The check runs from both callbacks because the end position and the idle state
			// arrive in separate calls.
			isScrollCompleted();

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			currentScrollState = scrollState;
			isScrollCompleted();

		}

		private void isScrollCompleted() {
			// This is true when the last row is on screen and scrolling has stopped. For example,
			// with 30 rows, first visible 20 and 10 visible: 30 - 20 == 10. Nothing is requested
			// or shown while a page is loading.
			if (!pageloading && ((totalItem - currentFirstVisibleItem) == currentVisibleItemCount)
					&& (currentScrollState == SCROLL_STATE_IDLE)) {

				// A page is requested only while below Maxpages; with Maxpages 3 and current_page
				// 3 the toast is shown instead.
				if (current_page < Maxpages) {
					current_page = current_page + 1;
					 url = Constants.yoyo9 + "search/find/"
								+textfind + "/sort" + Constants.yoyo5 + "page/"
								+ current_page;

					new GetContacts().execute();
				} else {

					Toast.makeText(getApplicationContext(),
							"No More Content to Display", Toast.LENGTH_LONG).show();
				}

			}

		}

	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetContacts extends AsyncTask<Void, Void, Void> {
		// This page's rows, handed to contactList on the main thread in onPostExecute.
		ArrayList<HashMap<String, String>> pagerows = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the main thread before the background work starts, so end-of-list events
			// during the load are ignored.
			pageloading = true;
			// Showing progress dialog
			pDialog = new ProgressDialog(Search_Activity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url, 1);

			Log.d("Response: ", "> " + jsonStr);

			// A null response skips parsing; total and displayedperpage keep their earlier values,
			// null on the first page.
			if (jsonStr != null) {
				try {
					// A missing top-level key throws JSONException and the whole page is dropped,
					// though values read before the failing key are already stored.
					JSONObject jsonObj = new JSONObject(jsonStr);

					categoryyy = jsonObj.get(TAG_CAT).toString();
					total = jsonObj.get(TAG_TOTAL).toString();
					jsonObj.get(TAG_PAGES).toString();
					displayedperpage = jsonObj.get(TAG_cat_per_page)
							.toString();

					try {
						// The text arrives URL-encoded and may hold HTML entities, so it is
						// decoded and then passed through Html.fromHtml. A malformed escape throws
						// IllegalArgumentException and the raw text is kept.
						String converted = URLDecoder.decode(categoryyy,
								"UTF-8");
						Spanned yyoo = Html.fromHtml(converted);
						categoryyy = yyoo.toString();
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
						e.printStackTrace();
					}

					contacts = jsonObj.getJSONArray(TAG_CONTACTS);

					// looping through All Contacts
					for (int i = 0; i < contacts.length(); i++) {

						// Per-file try: a bad entry drops only that entry and the loop goes on.
						try {
							currentFile = contacts.getJSONObject(i);
							name = currentFile.getString(TAG_NAME);
							if(name.contains("wapking.fm")){
								name=name.replaceAll("wapking.fm", "");
							}
							String size=currentFile.getString(TAG_Size);

							try {
								String converted = URLDecoder.decode(name,
										"UTF-8");
								Spanned yyoo = Html.fromHtml(converted);
								name = yyoo.toString();
								
								 converted = URLDecoder.decode(size,
										"UTF-8");
								 Spanned sizee = Html.fromHtml(converted);
									size = sizee.toString();
							} catch (UnsupportedEncodingException | IllegalArgumentException e) {
								e.printStackTrace();
							}

							// The hit count is shown with a "Downloads:" prefix.
							String email = "Downloads:"+currentFile.getString(TAG_Hits);
							String id = currentFile.getString(TAG_ID);

							// tmp hashmap for single contact
							HashMap<String, String> contact = new HashMap<String, String>();

							// adding each child node to HashMap key => value
							contact.put(TAG_NAME, name);
							// Because every parsed file is numbered, shown numbers can skip: files
							// named mp3, jpg, mp3 get 1, 2 and 3, but only 1 and 3 reach the list.
							temp = String.valueOf(sno);
							contact.put(numbr, temp);
							sno++;
							// The row icon type comes from a substring of the name: "a.mp3" gives
							// mp3, "b.3gp" gives mp4. "noo" rows are dropped by the filter below,
							// so it never reaches the list.
							if (name.contains("mp3")) {
								photo = "mp3";
							} else if (name.contains("mp4")|| name.contains("3gp")) {
								photo = "mp4";
							} else {
								photo = "noo";
							}

							contact.put(TAG_Photo, photo);
							contact.put(TAG_Hits, email);
							contact.put(TAG_ID, id);
							contact.put(TAG_Size, size);
							
							// Only names containing mp3, mp4 or 3gp are kept.
							if (name.contains("mp3") || name.contains("mp4")|| name.contains("3gp")) {
								// adding contact to contact list
								pagerows.add(contact);
							}
						} catch (Exception e) {
							e.printStackTrace();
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
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
			// Cleared before the list grows, so the next scroll to the end can fetch again.
			pageloading = false;
			contactList.addAll(pagerows);
			// Title is the decoded find value; if parsing failed before it, the previous value
			// stays.
			setTitle(categoryyy);
			// Without totals the page count is not recomputed and Maxpages keeps its old value.
			if(total==null || displayedperpage==null)
			{
				adapter.notifyDataSetChanged();
				return;
			}
			// Ceiling division: total 45 with 20 per page gives 45 / 20 = 2, remainder 5, so 3
			// pages. A total not above the page size gives 1. A files_per_page of 0 with a
			// positive total makes the division throw ArithmeticException.
			if (Integer.parseInt(total) > Integer.parseInt(displayedperpage)) {

				Maxpages = Integer.parseInt(total)
						/ Integer.parseInt(displayedperpage);

				if ((Integer.parseInt(total) % Integer.parseInt(displayedperpage)) != 0) {
					Maxpages = Maxpages + 1;

				}

			} else {
				Maxpages = 1;
			}
			adapter.notifyDataSetChanged();
			// nothing playable on this page yet, try the next one
			if(adapter.getCount()==0 && current_page < Maxpages){
				// adapter.getCount counts rows from all pages, so this chains only while the list
				// is still empty; pages 1 and 2 holding no audio or video lead to page 3 being
				// requested automatically.
				current_page = current_page + 1;
				 url = Constants.yoyo9 + "search/find/"
							+textfind + "/sort" + Constants.yoyo5 + "page/"
							+ current_page;

				new GetContacts().execute();
			}

		}

	}

	
	/**
	 * Starts a fresh Search_Activity for the submitted query; this one is not finished and stays
	 * on the back stack. onPreExecute and onPostExecute do nothing.
	 */
	public class loadMoreListView2 extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Void result) {

		}

		@Override
		protected Void doInBackground(String... keyword) {
			// execute is always called with exactly one argument, the query.
			String newkeyword = keyword[0];
			Intent in = new Intent(getApplicationContext(),
					Search_Activity.class);
			in.putExtra("searchtext", newkeyword);
			startActivity(in);
			return null;
		}
	}
}
