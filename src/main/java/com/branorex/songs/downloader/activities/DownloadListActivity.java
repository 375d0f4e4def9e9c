/*
 * Hosts two swipeable tabs, one for downloads in progress and one for finished files, under an
 * action bar that also carries a song search box and a banner ad. onCreate sets up the ad area
 * first, then binds the ViewPager to its adapter and adds one action-bar tab per title. The tab
 * listener and the page listener each move the other, so the selected tab and the shown page stay
 * in step. Selecting a page also refreshes the finished-files list through GamesFragment's static
 * state. A submitted search query goes to loadMoreListView2, which opens Searchsong with the query
 * as the keyword extra.
 */
package com.branorex.songs.downloader.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.branorex.songs.downloader.Terms;
import com.branorex.songs.downloader.Home;
import com.branorex.songs.downloader.ImageLoader2;
import com.branorex.songs.downloader.R;
import com.branorex.songs.downloader.Searchsong;
import com.ucweb.union.ads.mediation.MediationAd;
import com.ucweb.union.ads.mediation.MediationAdError;
import com.ucweb.union.ads.mediation.MediationAdListener;
import com.ucweb.union.ads.mediation.MediationAdRequest;
import com.ucweb.union.ads.mediation.MediationAdRequestException;
import com.ucweb.union.ads.mediation.MediationAdView;
import com.ucweb.union.ads.mediation.MediationInterstitial;

@SuppressLint("NewApi")
public class DownloadListActivity extends FragmentActivity implements ActionBar.TabListener {

	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	
	// Tab titles
	private String[] tabs = { "currrent Downloading", "Downloaded" };
	private int urlIndex = 0;
	/**
	 * Defaults to the activity itself; the one-argument constructor replaces it with the given
	 * context.
	 */
	Context context = this;
	private ActionBar bar;
	ImageView custadimage;
	LinearLayout admoblayout, customadlayout;
	public ImageLoader2 imageLoader;
    MediationInterstitial interstitial;

	public DownloadListActivity(){}
	public DownloadListActivity(Context context){
		this.context = context;
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list_activity);
        bar = getActionBar();
       
        bar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header));
       
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);
        
        admoblayout = (LinearLayout) findViewById(R.id.admoblayout);
        customadlayout = (LinearLayout) findViewById(R.id.customadlayout);
        custadimage = (ImageView)findViewById(R.id.custimagead);
        
        imageLoader = new ImageLoader2(this);
		
		// Shows the fallback image ad from the URL in R.string.adimgurl. Tapping it opens Terms
		// with the click URL from R.string.adclickurl under "stuff" and the title "Ads Loading"
		// under "mytitle".
		imageLoader.DisplayImage(
				getResources().getString(R.string.adimgurl),
				custadimage);
		custadimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DownloadListActivity.this,Terms.class);
				String mytitle = "Ads Loading";
				String myurl  = getResources().getString(R.string.adclickurl);
				i.putExtra("stuff", myurl);
				i.putExtra("mytitle", mytitle);
				startActivity(i);	
			}
		});
		

        // If building the request throws MediationAdRequestException, the rest of this block is
        // skipped. No banner view is then created or added, and both ad layouts keep the
        // visibility set in the layout file.
        try {

       	 mAdRequest = MediationAdRequest.build(getString(R.string.uc_bannerid));                                        


                mAdView = new MediationAdView(this);                                        

                      mAdView.setAdListener(new MediationAdListener() {


                               @Override
                               public void onAdLoaded(MediationAd view) {
                                       // A loaded banner replaces the custom image ad, and an
                                       // error shows the custom ad instead. After the first
                                       // callback only one of the two ad layouts is visible.
                                       mAdView.show();
                                       admoblayout.setVisibility(View.VISIBLE);
                                       customadlayout.setVisibility(View.GONE);
                               }

                               @Override
                               public void onAdError(MediationAd view, MediationAdError error) {
                                       admoblayout.setVisibility(View.GONE);
                                       customadlayout.setVisibility(View.VISIBLE);
                               }

                               @Override
                               public void onAdOpened(MediationAd view) {

                               }

                               @Override
                               public void onAdClicked(MediationAd view) {

                               }

                               @Override
                               public void onAdClosed(MediationAd view) {

                               }

                       });
                       // The banner view is attached to admoblayout right after loading starts, so
                       // it is shown or hidden together with that layout.
                       mAdView.loadAd(mAdRequest);
                       admoblayout.addView(mAdView);

             } catch (MediationAdRequestException e1) {
                  e1.printStackTrace();
             }

		// Initilization
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		
		actionBar.setHomeButtonEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs
		for (String tab_name : tabs) {
			// Tabs are added in array order, and onTabSelected uses a tab's position directly as
			// the pager page index.
			actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
		}
		
		/**
		 * on swiping the viewpager make respective tab selected
		 * */
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {
				// on changing the page
				// make respected tab selected
				actionBar.setSelectedNavigationItem(position);
				// Re-reads the finished-files folder on every page change. This uses
				// GamesFragment's static directory, context, list and adapter, which are only set
				// once that fragment has built its view.
				GamesFragment.fill(GamesFragment.currentDir);
				GamesFragment.adapter.notifyDataSetChanged();
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		}
	 @SuppressLint("NewApi")
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			 getMenuInflater().inflate(R.menu.yoyo2, menu);
			 
			 
			 MenuItem searchItem = menu.findItem(R.id.action_search2);
			 SearchView mSearchView = (SearchView) searchItem.getActionView();
			 // The hint text is drawn in white through an HTML font tag.
			 mSearchView.setQueryHint( Html.fromHtml("<font color = #ffffff>" + "Search Song" + "</font>"));
			         SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			         // The SearchView takes its search settings from this activity's own
			         // component.
			         SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
			         mSearchView.setSearchableInfo(info);
			         
			         // you can put a listener to that view.  The listener will be notified when the user actually performs a search (presses the search key).
			                 
					SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
					
					@Override
					public boolean onQueryTextSubmit(String query) {
						final String keyword = query;
						 // A new task is created for each submit, since an AsyncTask instance can
						 // run only once.
						 new loadMoreListView2().execute(keyword);

					// Returning false lets the SearchView also carry out its default submit
					// action.
					return false;
					}
					
					@Override
					public boolean onQueryTextChange(String newText) {
					 // Returning true marks text changes as handled, so typing alone starts
					 // nothing.
					 return true;
					}
					};

			         mSearchView.setOnQueryTextListener(queryTextListener);
			 
			 
			return true;
		}
		
		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {


			// The Up arrow only closes this activity, while home2 opens Home and then closes this
			// one. Every item, matched or not, is reported as handled.
			int theId = item.getItemId();
			if (theId == android.R.id.home) {
				finish();
			}

			else if (theId == R.id.home2) {
				 Intent i = new Intent(this, Home.class);
				   startActivity(i);
				   finish();
			}
			
			

			return true;

		}

		/**
		 * Only doInBackground does work here. It starts Searchsong with the first argument as the
		 * "keyword" extra, using the application context; the pre and post steps are empty.
		 */
		public class loadMoreListView2 extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {

		

		}

		@Override
		protected void onPostExecute(Void unused) {

		

		}

		@Override
		protected Void doInBackground(String... keyword) {
		final String newkeyword = keyword[0];

		Intent in = new Intent(getApplicationContext(), Searchsong.class);
		in.putExtra("keyword", newkeyword);
		startActivity(in);
		return null;
		}
		}
		
		/**
		 * Banner view and its request, both created in onCreate and used by the ad listener.
		 */
		MediationAdView mAdView;
		MediationAdRequest mAdRequest;

	}
