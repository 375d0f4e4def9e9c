/*
 * Adapts a list of download urls to rows, with a set beside the list holding the urls the user
 * paused. addItem and removeItem keep the list and the set in step and refresh the view. getView
 * builds each row and wires its buttons to start the download service with the row's url and an
 * order type.
 */
package com.branorex.songs.downloader.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorex.songs.downloader.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One row per url, the row view tagged with its url. Its controls send DownloadService type 3
 * (pause) or 5 (continue), and 4 (delete, which also drops the row).
 */
public class DownloadListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> urls;
	private HashSet<String> pausedUrls;

	public DownloadListAdapter(Context context) {
		mContext = context;
		urls = new ArrayList<String>();
		pausedUrls = new HashSet<String>();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A url already listed keeps its place and only its paused state changes, so repeated calls
	 * never make a second row.
	 */
	public void addItem(String url, boolean isPaused) {
		if (!urls.contains(url))
			urls.add(url);
		if (isPaused)
			pausedUrls.add(url);
		else
			pausedUrls.remove(url);
		notifyDataSetChanged();
	}

	public void removeItem(String url) {
		urls.remove(url);
		pausedUrls.remove(url);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String url = urls.get(position);
		// A new row is inflated on every call; the url tag lets other code find the row with
		// findViewWithTag.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.download_list_item, parent, false);
		view.setTag(url);
		new ViewHolder(view).setData(url, "", "0");

		final TextView pauseButton = (TextView) view.findViewById(R.id.dpause);
		pauseButton.setText(pausedUrls.contains(url) ? "Continue" : "Pause");
		pauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.branorex.songs.downloader.services.IDownloadService");
				// The paused set and the button text change at once, before the service acts on
				// the order.
				if (pausedUrls.contains(url)) {
					intent.putExtra("type", 5);
					pausedUrls.remove(url);
					pauseButton.setText("Pause");
				} else {
					intent.putExtra("type", 3);
					pausedUrls.add(url);
					pauseButton.setText("Continue");
				}
				intent.putExtra("url", url);
				mContext.startService(intent);
			}
		});

		view.findViewById(R.id.ddelete).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent("com.branorex.songs.downloader.services.IDownloadService");
						intent.putExtra("type", 4);
						intent.putExtra("url", url);
						mContext.startService(intent);
						// The row leaves the list right away rather than waiting for an answer
						// from the service.
						removeItem(url);
					}
				});
		return view;
	}
}
