/*
 * Shows a menu of ringtone categories as styled text labels. Tapping a label opens a listing
 * screen and passes it a fixed category id plus a "music" icon key. A banner from the mediation ad
 * SDK is loaded into one container, and a custom image ad in another container serves as the
 * fallback; the ad listener's callbacks decide which of the two is visible. The options menu adds
 * a search box whose submitted query is forwarded to Search_Activity through the loadMoreListView2
 * task, plus two items that close this screen or return to Home.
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

public class Ringtones extends Activity 
{

	/**
	 * Category labels; onCreate gives every one the same typeface and its own click listener.
	 */
	TextView newbollywood,dailynewringtones,punjabimp3tunes,indianpop,devotional,tvserialtones,instrumentalmp3,tvadtunes,dialoguemp3tones,smstone,oldbollywood;
	TextView lovemp3tone,wwemp3tunes,specialtone4Girls;
	ImageView custadimage;
	/**
	 * admoblayout receives the mediation banner view and customadlayout wraps the fallback image;
	 * the ad callbacks show one container and hide the other.
	 */
	LinearLayout admoblayout,customadlayout;


	public ImageLoader2 imageLoader;
	MediationAdView mAdView;
	MediationAdRequest mAdRequest;
	MediationInterstitial interstitial;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ringtones);

		newbollywood=(TextView)findViewById(R.id.newbollywood);
		dailynewringtones=(TextView)findViewById(R.id.dailynewringtones);
		punjabimp3tunes=(TextView)findViewById(R.id.punjabimp3tunes);
		indianpop=(TextView)findViewById(R.id.indianpop);
		devotional=(TextView)findViewById(R.id.devotional);
		tvserialtones=(TextView)findViewById(R.id.tvserialtones);
		instrumentalmp3=(TextView)findViewById(R.id.instrumentalmp3);
		tvadtunes=(TextView)findViewById(R.id.tvadtunes);
		dialoguemp3tones=(TextView)findViewById(R.id.dialoguemp3tones);
		smstone=(TextView)findViewById(R.id.smstone);
		oldbollywood=(TextView)findViewById(R.id.oldbollywood);

		lovemp3tone=(TextView)findViewById(R.id.lovemp3tone);
		wwemp3tunes=(TextView)findViewById(R.id.wwemp3tunes);
		specialtone4Girls=(TextView)findViewById(R.id.specialtone4Girls);

		// One Typeface is built from the asset and shared by all fourteen labels instead of
		// creating one per view.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ANTQUABI.TTF");
		newbollywood.setTypeface(myTypeface);
		dailynewringtones.setTypeface(myTypeface);
		punjabimp3tunes.setTypeface(myTypeface);
		indianpop.setTypeface(myTypeface);
		devotional.setTypeface(myTypeface);
		tvserialtones.setTypeface(myTypeface);
		instrumentalmp3.setTypeface(myTypeface);
		tvadtunes.setTypeface(myTypeface);
		dialoguemp3tones.setTypeface(myTypeface);
		smstone.setTypeface(myTypeface);
		oldbollywood.setTypeface(myTypeface);

		lovemp3tone.setTypeface(myTypeface);
		wwemp3tunes.setTypeface(myTypeface);
		specialtone4Girls.setTypeface(myTypeface);

		admoblayout =(LinearLayout)  findViewById(R.id.admoblayout);
		// Setup Custom Ads View
		customadlayout=(LinearLayout)findViewById(R.id.customadlayout);
		custadimage = (ImageView) findViewById(R.id.custimagead);

		// ImageLoader2 is given the ad image URL string resource and the target ImageView, and
		// fills the custom ad slot with that image.
		imageLoader =new ImageLoader2(this);
		imageLoader.DisplayImage(getResources().getString(R.string.adimgurl), custadimage);
		custadimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				// Opens Terms with the click-through URL under "stuff" and a title under
				// "mytitle"; these key strings must match what Terms reads.
				Intent i = new Intent(Ringtones.this, Terms.class);
				String mytitle = "Ads Loading";
				String myurl =getResources().getString(R.string.adclickurl);

				i.putExtra("stuff", myurl); // url to open in the in-app browser
				i.putExtra("mytitle", mytitle);
				startActivity(i);

			}
		});


		// Only MediationAdRequestException is caught. If build throws, no banner view is created
		// or added and no callback ever fires, so both containers keep the visibility set in the
		// layout XML.
		try {


			mAdRequest = MediationAdRequest.build(getString(R.string.uc_bannerid));
			mAdView = new MediationAdView(this);
			mAdView.setAdListener(new MediationAdListener(){
				@Override
				public void onAdClosed(MediationAd arg0) {
				}
				@Override
				public void onAdError(MediationAd arg0, MediationAdError arg1) {
					// A failed banner collapses its container and reveals the custom image ad in
					// its place.
					admoblayout.setVisibility(View.GONE);
					customadlayout.setVisibility(View.VISIBLE);

				}
				@Override
				public void onAdLoaded(MediationAd arg0) {
					// A loaded banner is shown and swapped in, hiding the custom ad so the two
					// never appear together after a result.
					mAdView.show();
					admoblayout.setVisibility(View.VISIBLE);
					customadlayout.setVisibility(View.GONE);

				}
				@Override
				public void onAdClicked(MediationAd arg0) {

				}
				@Override
				public void onAdOpened(MediationAd arg0) {

				}

			});

			// The load starts before the view is attached to admoblayout; the result arrives later
			// through the listener above.
			mAdView.loadAd(mAdRequest);
			// Add the MediationAdView
			admoblayout.addView(mAdView);

		} catch (MediationAdRequestException e) {
			e.printStackTrace();
		}



		// Every label follows this pattern: it starts either SingleContactActivity or Third, with
		// the category id as a string under "ideee" and "music" under "caticon".
		newbollywood.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),SingleContactActivity.class);
				in.putExtra("ideee","30");	
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});

		dailynewringtones.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// This label targets Third rather than SingleContactActivity, with the same extra
				// keys.
				Intent in= new Intent(getApplicationContext(),Third.class);
				in.putExtra("ideee","2984");	
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		punjabimp3tunes.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),SingleContactActivity.class);
				in.putExtra("ideee","149");
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		indianpop.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),SingleContactActivity.class);
				in.putExtra("ideee","2426");
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		devotional.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),SingleContactActivity.class);
				in.putExtra("ideee","1105");
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		tvserialtones.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),SingleContactActivity.class);
				in.putExtra("ideee","999");
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		instrumentalmp3.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),SingleContactActivity.class);
				in.putExtra("ideee","867");
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		tvadtunes.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),SingleContactActivity.class);
				in.putExtra("ideee","707");
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		dialoguemp3tones.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),SingleContactActivity.class);
				in.putExtra("ideee","33");
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		smstone.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),SingleContactActivity.class);
				in.putExtra("ideee","771");
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});

		// This label and the three that follow it all open Third.
		oldbollywood.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),Third.class);
				in.putExtra("ideee","135");	
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		lovemp3tone.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),Third.class);
				in.putExtra("ideee","35");	
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		wwemp3tunes.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),Third.class);
				in.putExtra("ideee","37");	
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});
		specialtone4Girls.setOnClickListener( new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent in= new Intent(getApplicationContext(),Third.class);
				in.putExtra("ideee","274");	
				in.putExtra("caticon","music");
				startActivity(in);
			}
		});




	}

	/**
	 * Only delegates to the default behaviour, which finishes this activity.
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yoyo2, menu);
		// The search item's action view is cast to the framework SearchView, so the menu XML must
		// declare that class for this item.
		MenuItem searchItem = menu.findItem(R.id.action_search2);
		SearchView mSearchView = (SearchView) searchItem.getActionView();
		// The hint is wrapped in an HTML font span so it is drawn in white.
		mSearchView.setQueryHint(Html.fromHtml("<font color = #ffffff>"+"Search Song"+"</font>"));
		// Set the searchable configuration

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// The searchable configuration is looked up for this activity's own component and attached
		// to the search box.
		SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
		mSearchView.setSearchableInfo(info);


		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() 
		{

			@Override
			public boolean onQueryTextChange(String newText) {

				// Returning true consumes each keystroke, so typing triggers nothing; only a
				// submit does.
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) 
			{
				String keyword=query; 
				// The query is passed as the task's single parameter. Returning false lets the
				// SearchView also run its default submit handling.
				new loadMoreListView2().execute(keyword);
				return false;
			}
		};

		mSearchView.setOnQueryTextListener(queryTextListener);


		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// Called when a menu item is selected.

		int itemId = item.getItemId();
		// android.R.id.home is the action-bar up button; finishing returns to whatever screen is
		// below this one.
		if (itemId == android.R.id.home) 
		{
			finish();
		}

		else if(itemId == R.id.home2)
		{
			// Starts Home, then finishes this screen so it does not stay on the back stack behind
			// Home.
			Intent i=new Intent(this,Home.class);
			startActivity(i);
			finish();
		}


		// Returns true for every item, so ids that match neither branch are treated as consumed
		// and never reach the superclass.
		return true;
	}



	/**
	 * The background step only builds an intent and starts Search_Activity. onPreExecute and
	 * onPostExecute are empty, so there is no progress UI or result.
	 */
	public class loadMoreListView2 extends AsyncTask<String, Void, Void> 
	{
		@Override
		protected void onPreExecute() 
		{

		}
		@Override
		protected Void doInBackground(String... keyword) 
		{
			// Only the first parameter is read; the submit handler always passes exactly one, and
			// an empty call would throw ArrayIndexOutOfBoundsException.
			String newkeyword=keyword[0];
			Intent in= new Intent(getApplicationContext(),Search_Activity.class);
			in.putExtra("searchtext",newkeyword);
			// Started from the outer activity's context, so the search screen opens over this one.
			startActivity(in);
			return null;
		} 

		@Override
		protected void onPostExecute(Void unused) 
		{


		}

	}




}
