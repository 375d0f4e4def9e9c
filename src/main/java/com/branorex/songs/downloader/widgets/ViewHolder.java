package com.branorex.songs.downloader.widgets;

import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branorex.songs.downloader.R;

/**
 * Fills a download row. The row found for a url may be null (not on screen); then setData does
 * nothing.
 */
public class ViewHolder {

	public TextView titleText;
	public TextView speedText;
	public TextView progressText;
	public ProgressBar progressBar;
	private boolean hasInited = false;

	public ViewHolder(View parentView) {
		if (parentView != null) {
			titleText = (TextView) parentView.findViewById(R.id.dtitle);
			speedText = (TextView) parentView.findViewById(R.id.dspeed);
			progressText = (TextView) parentView.findViewById(R.id.dprogress);
			progressBar = (ProgressBar) parentView.findViewById(R.id.dprogressbar);
			hasInited = true;
		}
	}

	/**
	 * The song name is the url's last path segment; progress is a whole percent.
	 */
	public void setData(String url, String speed, String progress) {
		if (hasInited) {
			titleText.setText(Uri.parse(url).getLastPathSegment());
			speedText.setText(speed);
			progressText.setText(progress + "%");
			progressBar.setProgress(Integer.parseInt(progress));
		}
	}
}
