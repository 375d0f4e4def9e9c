package com.branorex.songs.downloader;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The plain dialog shown while a page loads.
 */
public class MyCustomProgressDialog extends ProgressDialog {

	public MyCustomProgressDialog(Context context) {
		super(context);
		setMessage("Loading...");
	}
}
