/*
 * Shows the web page named by the "stuff" intent extra in a WebView, titled with the "mytitle"
 * extra, under a custom action bar that has an up button.
 */
package com.branorex.songs.downloader;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

public class Terms extends Activity {
	
	private ProgressDialog pd;
	private WebView appsweb;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		//ab setup
		ActionBar ab = getActionBar();
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		ab.setDisplayHomeAsUpEnabled(true); 
		ab.setHomeButtonEnabled(true);
		
		pd = new MyCustomProgressDialog(Terms.this);
		pd.setCanceledOnTouchOutside(false);
		appsweb = (WebView)findViewById(R.id.appswebview);
		Intent intent = getIntent();
		String url = intent.getStringExtra("stuff");
		String mytitle = intent.getStringExtra("mytitle");
		
		setTitle(mytitle);
		
		// Enables JavaScript and clears the cache before loading, so each visit fetches the page
		// fresh; the transparent background lets the layout show through.
		appsweb.getSettings().setJavaScriptEnabled(true);
		appsweb.clearCache(true);
		appsweb.setBackgroundColor(Color.TRANSPARENT);
		appsweb.getSettings().setBuiltInZoomControls(false);
		appsweb.loadUrl(url);
		
	}

}
