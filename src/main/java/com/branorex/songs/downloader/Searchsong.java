/*
 * Takes a song name from a text box and opens Search_Activity with it. onCreate sets a title font
 * from the assets, puts any "keyword" extra into the box, and sets up the same banner ad with
 * custom image fallback as Search_Activity. The search button checks the trimmed text and passes
 * it to loadMoreListView2.
 */
package com.branorex.songs.downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ucweb.union.ads.mediation.MediationAd;
import com.ucweb.union.ads.mediation.MediationAdError;
import com.ucweb.union.ads.mediation.MediationAdListener;
import com.ucweb.union.ads.mediation.MediationAdRequest;
import com.ucweb.union.ads.mediation.MediationAdRequestException;
import com.ucweb.union.ads.mediation.MediationAdView;
import com.ucweb.union.ads.mediation.MediationInterstitial;

public class Searchsong extends Activity {
ImageView searbutton;
EditText searchtext;
TextView searchsongtitle;
MediationInterstitial interstitial;
MediationAdRequest mAdRequest;
MediationAdView mAdView;
LinearLayout admoblayout;
ImageView custadimage;
LinearLayout customadlayout;
public ImageLoader2 imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchsong);
		
		searbutton=(ImageView)findViewById(R.id.searchbuttonss);
		searchtext=(EditText)findViewById(R.id.songsearch);
		searchsongtitle=(TextView)findViewById(R.id.searchsongtitle);
		// Loaded from the assets by file name; createFromAsset throws at startup if the file is
		// not packaged.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ANTQUABI.TTF");
		searchsongtitle.setTypeface(myTypeface);
		Intent in=getIntent();
		String keyword=in.getStringExtra("keyword");
		// Appends the keyword extra after any text already in the box.
		searchtext.append(keyword);
		
		admoblayout = (LinearLayout) findViewById(R.id.admoblayout);
		
		customadlayout = (LinearLayout) findViewById(R.id.customadlayout);
		
		custadimage = (ImageView) findViewById(R.id.custimagead);
		
		imageLoader=new ImageLoader2(this);
		
		// Custom ad image shown until a banner loads; clicking it opens Terms with the ad click
		// URL under "stuff".
		imageLoader.DisplayImage(getResources().getString(R.string.adimgurl), custadimage);
		
		custadimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Searchsong.this, Terms.class);
				String mytitle = "Ads Loading";
				String myurl=getResources().getString(R.string.adclickurl);
				i.putExtra("stuff", myurl);
				i.putExtra("mytitle", mytitle);
				startActivity(i);
			
			}
		});
		
		// Same banner setup as Search_Activity: on load the banner layout is shown and the custom
		// ad hidden, on error the reverse.
		try {
			
			mAdRequest=MediationAdRequest.build(getString(R.string.uc_bannerid));
		  mAdView = new MediationAdView(Searchsong.this); 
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
		
		
		searbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Length is checked after trimming. So " a " is rejected, and "ab cd" passes.
				String keyword=searchtext.getText().toString().trim();
				// Sent as typed: Search_Activity encodes the whole query for its URL, as it does
				// for the search views' raw queries.
			
				if(keyword.length()<2){
					Toast.makeText(getApplicationContext(), "Invalid Song Name to Search", Toast.LENGTH_LONG).show();
				}else{
				new loadMoreListView2().execute(keyword);
				}
			}
		});
		
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	
	}
	/**
	 * Same launcher as the nested class of this name in Search_Activity; this screen is not
	 * finished when it runs.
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
			// Only launches Search_Activity with the text under "searchtext".
			// onPreExecute and onPostExecute do nothing.
			String newkeyword = keyword[0];
			Intent in = new Intent(getApplicationContext(),
					Search_Activity.class);
			in.putExtra("searchtext", newkeyword);
			startActivity(in);
			return null;
		}
	}
}
