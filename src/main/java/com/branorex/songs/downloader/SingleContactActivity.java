/*
 * Fetches one category as JSON a page at a time and appends each page's rows to the list. onCreate
 * builds the page url from the "ideee" extra and current_page, sets up the banner ad with a custom
 * image ad as fallback, sets up the interstitial, and starts GetContacts if a network is
 * connected. EndlessScrollListenera raises current_page and starts GetContacts again when the list
 * is stopped at its bottom. GetContacts parses off the main thread, then on the main thread
 * appends the rows, sets the title and works out Maxpages. The static counters shared with Third
 * and Finalpage decide when the interstitial shows.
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

/**
 * Lists the entries of the category in the "ideee" extra one page at a time. Rows go through
 * Mycusadapsingle, which opens this screen again for D or U entries and Third for F entries.
 */
public class SingleContactActivity extends Activity {
	MediationAdView mAdView;
	LinearLayout admoblayout,customadlayout;
	ImageView custadimage;
	MediationInterstitial ucinterstitial;
	MediationAdRequest mAdRequest;
	/**
	 * A new dialog is made for each page load, and onPostExecute dismisses the latest one.
	 */
	private ProgressDialog pDialog;
	public ImageLoader2 imageLoader;
	/**
	 * total and displayedperpage are kept as the response's text and parsed only in onPostExecute;
	 * categoryyy becomes the screen title.
	 */
	String total,temp,caticon,categoryyy;
	String displayedperpage;
	String id;
	int Maxpages;
	private static final String TAG_CATLIST = "categories";
	private static final String TAG_TOTAL = "totalRecord";
	private static final String TAG_PAGES = "page";
	private static final String TAG_cat_per_page = "cat_per_page";
	private static final String TAG_cat_name = "cat_name";
	static final String TAG_NAME = "name";
	static final String TAG_ID = "id";
	static final String TAG_SUB = "type";

	/**
	 * Never assigned, so it stays null; each row's number is stored under that null key, and the
	 * adapter gets the same null in its key list, so the two match.
	 */
	String numbr;
	TextView numbee;
	int current_page=1;
	/**
	 * True from onPreExecute to onPostExecute, so the scroll listener starts no second load
	 * meanwhile.
	 */
	boolean pageloading;
	int sno = 1;
	/**
	 * Static, so every open instance of this screen shares it; onCreate and each scroll-triggered
	 * request rewrite it just before GetContacts reads it.
	 */
	private static String url ;
	/**
	 * Static like Third's counters, and reset together with them.
	 */
	public static int countsingle=1, countsinglea=1;

	Mycusadapsingle adapter;
	ArrayList<HashMap<String, String>> contactList;

	ListView lv;
	JSONArray contacts = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ErrorDetect en = new ErrorDetect(getApplicationContext());
		en.checkerror();

		numbee = (TextView) findViewById(R.id.numbbeetext);

		Intent in = getIntent();
		id = in.getStringExtra("ideee");
		caticon =in.getStringExtra("caticon");

		// With id "12" the first request is yoyo1 + "12" + yoyo2 + "1" + yoyo3; later pages change
		// only the page number.
		url = Constants.yoyo1+id+Constants.yoyo2+current_page+Constants.yoyo3;
		contactList = new ArrayList<HashMap<String, String>>();
		admoblayout=(LinearLayout)findViewById(R.id.admoblayout);
		customadlayout=(LinearLayout)findViewById(R.id.customadlayout);
		custadimage=(ImageView)findViewById(R.id.custimagead);
		imageLoader=new ImageLoader2(this);
		// The custom image ad is loaded at once, so it is ready whenever the banner fails and
		// customadlayout is shown.
		imageLoader.DisplayImage(getResources().getString(R.string.adimgurl), custadimage);

		custadimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SingleContactActivity.this,
						Terms.class);
				String mytitle = "Ads Loading";
				String  myurl= getResources().getString(R.string.adclickurl);
				i.putExtra("stuff", myurl);
				i.putExtra("mytitle", mytitle);
				startActivity(i);
			}
		});

		// If building either request throws, the rest of the ad setup in this block is skipped and
		// the exception is only printed.
		try
		{
			mAdRequest = MediationAdRequest.build(getString(R.string.uc_bannerid));
			mAdView = new MediationAdView(this);
			// A loaded banner replaces the custom ad; an error shows the custom ad instead.
			mAdView.setAdListener(new MediationAdListener() {
				@Override
				public void onAdLoaded(MediationAd ad) {
					mAdView.show();
					admoblayout.setVisibility(View.VISIBLE);
					customadlayout.setVisibility(View.GONE);
				}

				@Override
				public void onAdOpened(MediationAd ad) {
				}

				@Override
				public void onAdClicked(MediationAd ad) {
				}

				@Override
				public void onAdError(MediationAd ad, MediationAdError errorCode) {
					admoblayout.setVisibility(View.GONE);
					customadlayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdClosed(MediationAd ad) {
				}
			});
			mAdView.loadAd(mAdRequest);
			admoblayout.addView(mAdView);
			ucinterstitial = new MediationInterstitial(this);
			final MediationAdRequest adRequest=MediationAdRequest.build(getString(R.string.uc_interstialid));
			ucinterstitial.loadAd(adRequest);
			ucinterstitial.setAdListener(new MediationAdListener() {
				@Override
				public void onAdLoaded(MediationAd ad) {
				}

				@Override
				public void onAdOpened(MediationAd ad) {
				}

				@Override
				public void onAdClicked(MediationAd ad) {
				}

				@Override
				public void onAdError(MediationAd ad, MediationAdError errorCode) {
				}

				@Override
				public void onAdClosed(MediationAd ad) {
					// Loading again on close keeps an ad ready for the next time a counter reaches
					// a multiple of six.
					ucinterstitial.loadAd(adRequest);
				}
			});
		} catch (MediationAdRequestException e) {
			e.printStackTrace();
		}
		lv = (ListView) findViewById(R.id.lsit);
		lv.setOnScrollListener( new EndlessScrollListenera());

		ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as not
		// connected.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnected();

		if (isConnected)
		{
			new GetContacts().execute();
		}
		else
		{
			// finish does not return from onCreate, so the adapter below is still built after the
			// error page is opened.
			finish();
			Toast.makeText(getApplicationContext(),"No Internet Connection !!",
					Toast.LENGTH_LONG).show();
			Intent i = new Intent(SingleContactActivity.this, Terms.class);
			String mytitle = "Error in Loding";
			String  myurl= "file:///android_asset/error.html";
			i.putExtra("stuff", myurl);
			i.putExtra("mytitle", mytitle);
			startActivity(i);
		}

		// Each row's name, "sub", id and number fill these four views in order; caticon goes to
		// the adapter as well.
		adapter = new Mycusadapsingle(
				this, contactList,
				R.layout.list_item, new String[] { TAG_NAME,"sub",TAG_ID,numbr},
				new int[] { R.id.name, R.id.subb, R.id.ide,R.id.numbbeetext},caticon);

		lv.setAdapter(adapter);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.yoyo2, menu);
		MenuItem myactionitem = menu.findItem(R.id.action_search2);
		SearchView mSearchView = (SearchView) myactionitem.getActionView();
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
				// The query is handed to loadMoreListView2; returning false leaves the SearchView
				// to run its own submit handling too.
				new loadMoreListView2().execute(query);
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

		// Same rule as after each page load, keyed on countsinglea, which Mycusadapsingle raises
		// on every row tap.
		if(countsinglea%6==0)
		{
			ucinterstitial.show();
			countsingle=1;
			countsinglea=1;
			Third.countthird=1;
			Third.countthirda=1;
			Finalpage.countfinal=1;
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int theId = item.getItemId();

		// The up button only closes this screen; home2 opens Home and then closes it.
		if (theId == android.R.id.home) {
			finish();
		} else if (theId == R.id.home2) {
			Intent i = new Intent(SingleContactActivity.this,Home.class);
			startActivity(i);
			finish();
		}
		return true;
	}

	/**
	 * Requests the next page when the last row is visible and scrolling has stopped.
	 */
	class EndlessScrollListenera implements AbsListView.OnScrollListener {

		private int currentFirstVisibleItem;
		private int currentVisibleItemCount;
		private int totalItem;
		private int currentScrollState;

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

		/**
		 * Called from both callbacks, so the check runs when scrolling stops at the bottom. The
		 * bottom is reached when the rows from the first visible one on all fit: with 20 rows,
		 * first visible 12 and 8 visible, 20 - 12 == 8.
		 */
		private void isScrollCompleted()
		{
			// Maxpages is 0 until the first response is parsed, so no further page is requested
			// before then, nor while a page is loading.
			if (!pageloading && this.totalItem - this.currentFirstVisibleItem == this.currentVisibleItemCount  && this.currentScrollState == SCROLL_STATE_IDLE)
			{
				if(current_page<Maxpages)
				{
					// One step toward the interstitial for every extra page requested.
					countsingle++;
					current_page=current_page+1;
					// The url is rebuilt before the task starts, because GetContacts reads it when
					// it runs.
					url=Constants.yoyo1+id+Constants.yoyo2+current_page+Constants.yoyo3;

					new GetContacts().execute();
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
			pDialog = new ProgressDialog(SingleContactActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ServiceHandler sh = new ServiceHandler();
			// A null body is only logged, so no rows are added, but onPostExecute still runs and
			// clears pageloading.
			String jsonStr = sh.makeServiceCall(url, 1);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// A missing key skips the rest of the page, and rows already added stay.
					categoryyy = jsonObj.get(TAG_cat_name).toString();
					total =jsonObj.get(TAG_TOTAL).toString();
					// The value is not kept; reading it only makes a missing "page" key throw.
					jsonObj.get(TAG_PAGES).toString();
					displayedperpage = jsonObj.get(TAG_cat_per_page).toString();
					try {
						// URL-decoded first, then HTML entities are resolved:
						// "Rock%20%26amp%3B%20Pop" becomes "Rock &amp; Pop", then "Rock & Pop". If
						// decoding throws, the raw text stays.
						Spanned yyoo = Html.fromHtml(URLDecoder.decode(categoryyy, "UTF-8"));
						categoryyy=yyoo.toString();
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
						e.printStackTrace();
					}

					contacts = jsonObj.getJSONArray(TAG_CATLIST);

					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);

						String name = c.getString(TAG_NAME);
						try {
							Spanned temp =  Html.fromHtml(URLDecoder.decode(name, "UTF-8"));
							name=temp.toString();
						}
						catch (UnsupportedEncodingException | IllegalArgumentException e)
						{
							e.printStackTrace();
						}

						// This local id hides the field, so the category id used in the url is
						// untouched.
						String id = c.getString(TAG_ID);
						String sub = c.getString(TAG_SUB);

						HashMap<String, String> contact = new HashMap<String, String>();
						contact.put(TAG_NAME, name);
						contact.put("sub", sub);
						contact.put(TAG_ID, id);
						// sno is a field, so numbering carries on across pages.
						temp = String.valueOf(sno);
						// With sno at 21 this row shows "21 -".
						contact.put(numbr, temp+" -");
						sno++;
						pagerows.add(contact);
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
			if(pDialog.isShowing())
			{
				pDialog.dismiss();
			}
			pageloading=false;
			// Rows reach contactList only here on the main thread, so the adapter never sees the
			// list change from the worker thread.
			contactList.addAll(pagerows);
			setTitle(categoryyy);
			// Nothing loaded yet, so the page count can't be worked out
			if(total==null || displayedperpage==null)
			{
				adapter.notifyDataSetChanged();
				return;
			}
			// Pages are total / per page, plus one for any remainder: 45 records at 20 a page
			// gives 2 with remainder 5, so 3 pages; 20 records at 20 a page take the else branch
			// and give 1.
			if(Integer.parseInt(total)>Integer.parseInt(displayedperpage)){
				// Round up so a partial last page still counts.
				Maxpages =Integer.parseInt(total)/Integer.parseInt(displayedperpage);
				if(Integer.parseInt(total)%(Integer.parseInt(displayedperpage)) != 0 )
				{
					Maxpages = Maxpages+1;
				}
			}
			else{
				Maxpages=1;
			}

			adapter.notifyDataSetChanged();
			// Every sixth count shows the interstitial and resets these counters, Third's and Finalpage's.
			if(countsingle%6==0)
			{
				ucinterstitial.show();
				countsingle=1;
				countsinglea=1;
				Third.countthird=1;
				Third.countthirda=1;
				Finalpage.countfinal=1;
			}
		}
	}

	/**
	 * Opens Search_Activity with the submitted query under "searchtext".
	 */
	public class loadMoreListView2 extends AsyncTask<String, Void, Void>
	{
		@Override
		protected Void doInBackground(String... params) {
			// No work is done off the main thread here; params[0] is the submitted query.
			Intent in = new Intent(getApplicationContext(),
					Search_Activity.class);
			in.putExtra("searchtext", params[0]);
			startActivity(in);
			return null;
		}
	}
}
