/*
 * Shows a menu of video categories, each a styled text label that opens a listing screen for a
 * fixed category id. onCreate binds and styles the labels and wires their clicks. It also sets up
 * an ad area with two alternatives: a mediation banner is requested, and its listener shows the
 * banner's layout when it loads or the custom image ad's layout when it fails. The custom image is
 * loaded from a URL resource and, when tapped, opens Terms with a click URL. The action bar holds
 * a search view whose submitted query goes through loadMoreListView2 to Search_Activity, while the
 * menu items either close this screen or go to Home.
 */
package com.branorex.songs.downloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.ucweb.union.ads.mediation.MediationAd;
import com.ucweb.union.ads.mediation.MediationAdError;
import com.ucweb.union.ads.mediation.MediationAdListener;
import com.ucweb.union.ads.mediation.MediationAdRequest;
import com.ucweb.union.ads.mediation.MediationAdRequestException;
import com.ucweb.union.ads.mediation.MediationAdView;
import com.ucweb.union.ads.mediation.MediationInterstitial;

public class Videos_activity extends Activity{
	/**
	 * Category labels. Each is bound, given the asset font and given a click listener in onCreate,
	 * so a new category needs all three steps there.
	 */
	TextView newbollywood,exclusivsingle,newlyaddedsongs,djremixsongs,punjabihits,indianpopremix,gametrailer;
	TextView dailynewsongs,devotionalbhajans,Instrumentalmp3songs,atozsongs,tvserialsvideos;
	TextView cricketvideos,advertisementvideos,specialvideos;
	/**
	 * Holds the mediation banner. The ad listener shows either this layout or customadlayout,
	 * never both, once a load result arrives.
	 */
	LinearLayout admoblayout;
	LinearLayout customadlayout;
	ImageView custadimage;
	public ImageLoader2 imageLoader; 
	MediationAdView mAdView;
	MediationInterstitial interstitial;
	/**
	 * Built from the banner id resource in onCreate. It stays null if build throws.
	 */
	MediationAdRequest mAdRequest;
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must run before the findViewById calls below, or they find no views.
			setContentView(R.layout.activity_videos_activity);

			newbollywood= (TextView)findViewById(R.id.newbollywood);
			exclusivsingle= (TextView)findViewById(R.id.exclusivsingle);
			newlyaddedsongs= (TextView)findViewById(R.id.newlyaddedsongs);
			djremixsongs= (TextView)findViewById(R.id.djremixsongs);
			punjabihits= (TextView)findViewById(R.id.punjabihits);
			indianpopremix= (TextView)findViewById(R.id.indianpopremix);
			gametrailer= (TextView)findViewById(R.id.gametrailer);
			dailynewsongs= (TextView)findViewById(R.id.dailynewsongs);
			devotionalbhajans= (TextView)findViewById(R.id.devotionalbhajans);
			Instrumentalmp3songs= (TextView)findViewById(R.id.Instrumentalmp3songs);
			atozsongs= (TextView)findViewById(R.id.atozsongs);
			tvserialsvideos= (TextView)findViewById(R.id.tvserialsvideos);
			cricketvideos= (TextView)findViewById(R.id.cricketvideos);
			advertisementvideos= (TextView)findViewById(R.id.advertisementvideos);
			specialvideos= (TextView)findViewById(R.id.specialvideos);
			
			// Created once from the assets folder and shared by all fifteen labels below.
			final Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ANTQUABI.TTF");
		    
		    newbollywood.setTypeface(myTypeface);
		    exclusivsingle.setTypeface(myTypeface);
		    djremixsongs.setTypeface(myTypeface);
		    punjabihits.setTypeface(myTypeface);
		    newlyaddedsongs.setTypeface(myTypeface);
		    indianpopremix.setTypeface(myTypeface);
		    gametrailer.setTypeface(myTypeface);
		    dailynewsongs.setTypeface(myTypeface);
		    devotionalbhajans.setTypeface(myTypeface);
		    Instrumentalmp3songs.setTypeface(myTypeface);
		    atozsongs.setTypeface(myTypeface);
		    tvserialsvideos.setTypeface(myTypeface);
		    cricketvideos.setTypeface(myTypeface);
		    advertisementvideos.setTypeface(myTypeface);
		    specialvideos.setTypeface(myTypeface);
		    
		    admoblayout= (LinearLayout) findViewById(R.id.admoblayout);
			customadlayout= (LinearLayout) findViewById(R.id.customadlayout);
			custadimage= (ImageView)findViewById(R.id.custimagead);
			imageLoader=new ImageLoader2(this);
			String adImageUrl = getResources().getString(R.string.adimgurl);
			// Loaded whether or not the banner later succeeds, so the fallback image is ready if
			// onAdError reveals customadlayout.
			imageLoader.DisplayImage(adImageUrl, custadimage);
			custadimage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The receiving screen gets the click URL under "stuff" and the title under
					// "mytitle". These key names must match what Terms reads.
					Intent i = new Intent(Videos_activity.this,Terms.class);
					String mytitle = "Ads Loading";
					String myurl = getResources().getString(R.string.adclickurl);
					i.putExtra("stuff",myurl);
					i.putExtra("mytitle", mytitle);
					startActivity(i);
				}
			});
			// Create an ad.
			try {
				// If build throws, the catch below skips the banner entirely: no view is added and
				// no listener fires, so both ad layouts keep whatever visibility they already had.
				mAdRequest = MediationAdRequest.build(getString(R.string.uc_bannerid));

				mAdView = new MediationAdView(this);

				// Set the MediationAdListener to the AdView.
				mAdView.setAdListener(new MediationAdListener() {

					@Override
					public void onAdLoaded(final MediationAd ad) {
						// On success the banner is shown, and the custom image layout is removed
						// from the flow with GONE.
						mAdView.show();
						admoblayout.setVisibility(LinearLayout.VISIBLE);
						customadlayout.setVisibility(LinearLayout.GONE);
					}

					@Override
					public void onAdError(final MediationAd ad, final MediationAdError error) {
						// Code to be executed when an ad request fails.
						admoblayout.setVisibility(LinearLayout.GONE);
						customadlayout.setVisibility(LinearLayout.VISIBLE);				
					}


					// The close, click and open events need no handling here.
					@Override
					public void onAdClosed(final MediationAd ad) {
					}

					@Override
				    public void onAdClicked(final MediationAd ad) {
				    }
					@Override
					public void onAdOpened(final MediationAd ad) {

					}
				});
				// Start loading the ad in the background.
				mAdView.loadAd(mAdRequest);
				// The view is attached after loading has started. Whether it is seen depends on
				// admoblayout's visibility, which the listener sets.
				admoblayout.addView(mAdView);
			} catch (MediationAdRequestException e) {
				// Only a stack trace is printed, and onCreate goes on, so the category listeners
				// below are still wired.
				e.printStackTrace();
			}
			
			// Each category listener starts SingleContactActivity with "ideee" set to a fixed id
			// string and "caticon" set to "video". These key names must match what the receiving
			// screen reads.
			newbollywood.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","4391");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			exclusivsingle.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","6600");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			// Unlike the others, this label opens Recent and adds "typeee" set to "Video". It
			// reuses the same id, "6600", as exclusivsingle.
			newlyaddedsongs.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), Recent.class);
                     in.putExtra("ideee","6600");
                     in.putExtra("typeee","Video");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			djremixsongs.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","5599");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			punjabihits.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","4043");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			indianpopremix.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","4339");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			gametrailer.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","9795");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			dailynewsongs.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","5055");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			devotionalbhajans.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","9525");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			Instrumentalmp3songs.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","12376");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			atozsongs.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","2112");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			tvserialsvideos.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","9713");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			cricketvideos.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","17290");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			advertisementvideos.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","1405");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			specialvideos.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
                     Intent in = new Intent(getApplicationContext(), SingleContactActivity.class);
                     in.putExtra("ideee","7215");
                     in.putExtra("caticon", "video");
					 startActivity(in);
				}
			});
			
			}


		/**
		 * Defers to the default behaviour, which finishes this activity.
		 */
		@Override

	     public void onBackPressed() {

	        super.onBackPressed();   

	    }
		 @SuppressLint("NewApi")
			@Override

			public boolean onCreateOptionsMenu(Menu menu) {

				// Inflate the menu; this adds items to the action bar if it is present.

				getMenuInflater().inflate(R.menu.yoyo2, menu);
				// action_search2 must exist in yoyo2 and carry a SearchView action view, or the
				// lookup or the cast below fails.
				MenuItem searchItem = menu.findItem(R.id.action_search2);

				SearchView mSearchView = (SearchView) searchItem.getActionView();
				// The hint is passed as HTML so it renders in white.
				mSearchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search Song</font>"));
				SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

				// Links the search view to this activity's searchable configuration, taken from
				// its own component name.
				SearchableInfo info = searchManager.getSearchableInfo(getComponentName());

				mSearchView.setSearchableInfo(info);

				SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

					public boolean onQueryTextChange(String newText) {
						// Returning true marks typing as handled, so nothing happens until the
						// query is submitted.
						return true;

					}

					// A submitted query is handed to loadMoreListView2 as its only argument.
					// Returning false leaves the SearchView free to run its own default submit
					// action as well.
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

					// Routes menu selections by item id.
					int theId = item.getItemId();

					if (theId == android.R.id.home) {

						// The up/home icon just closes this screen.
						this.finish();

					}

					else if(theId == R.id.home2)
					{
						// Opens Home and then finishes this screen, so it is not left behind in
						// the back stack.
						Intent i = new Intent(this,Home.class);
						startActivity(i);
						this.finish();
					}

					// Every item counts as consumed, including ids matched by neither branch.
					return true;

				}

		 /**
		  * Task whose background step opens Search_Activity with the query under "searchtext". Its
		  * pre- and post-execute steps do nothing.
		  */
		 public class loadMoreListView2 extends AsyncTask<String, Void, Void> {

		        @Override
		        protected void onPreExecute() {
		        }

		        protected Void doInBackground(final String... params) {
		                // Only the first argument is read. onQueryTextSubmit always passes exactly
		                // one keyword.
		                String newkeyword = params[0];
		                Intent in = new Intent(getApplicationContext(), Search_Activity.class);
		     			in.putExtra("searchtext",newkeyword);
		     				startActivity(in);
		                return null;                                
		        }


		        @Override

		        protected void onPostExecute(Void unused) {
		        }

		    }



}
