/*
 * Shows the downloads still in progress and keeps the list current from broadcasts sent by the
 * download service. onCreateView checks that external storage is present and writable, prepares
 * the folders and binds the adapter. It then starts the traffic and download services and
 * registers MyReceiver for this fragment's action. Each broadcast carries a type: a progress
 * update changes one row in place, completion removes a row and a new task adds one. After every
 * handled broadcast, the empty-list message and the list swap visibility according to the
 * adapter's count.
 */
package com.branorex.songs.downloader.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branorex.songs.downloader.R;
import com.branorex.songs.downloader.services.TrafficCounterService;
import com.branorex.songs.downloader.utils.StorageUtils;
import com.branorex.songs.downloader.widgets.DownloadListAdapter;
import com.branorex.songs.downloader.widgets.ViewHolder;

import java.io.IOException;

public class TopRatedFragment extends Fragment {

	private MyReceiver mReceiver;
	private int urlIndex = 0;
	View rootView;
	/**
	 * These are static and replaced each time the view is created; the receiver reads them when it
	 * updates rows.
	 */
	static ListView downloadList;
	static DownloadListAdapter downloadListAdapter;
	TextView nolist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_top_rated, container,
				false);

		// These early returns happen before the receiver is registered. mReceiver stays null, so
		// onDestroyView skips unregistering.
		if (!StorageUtils.isSDCardPresent()) {
			Toast.makeText(rootView.getContext(), "SD Card is not Mounted",
					Toast.LENGTH_LONG).show();

			return rootView;
		}

		if (!StorageUtils.isSdCardWrittenable()) {
			Toast.makeText(rootView.getContext(), "SD cant be written",
					Toast.LENGTH_LONG).show();

			return rootView;
		}

		// 创建下载所需的文件夹
		try {
			StorageUtils.mkdir();
		} catch (IOException e) {
			e.printStackTrace();
		}

		nolist = (TextView) rootView.findViewById(R.id.notext);
		nolist.setVisibility(View.GONE);
		downloadList = (ListView) rootView.findViewById(R.id.download_listaa);
		downloadListAdapter = new DownloadListAdapter(rootView.getContext());
		downloadList.setAdapter(downloadListAdapter);
		downloadList.setVisibility(View.VISIBLE);

		// 开启计算网络流量的service
		Intent trafficIntent = new Intent(rootView.getContext(),
				TrafficCounterService.class);
		rootView.getContext().startService(trafficIntent);

		// start download service
		Intent intent = new Intent("com.branorex.songs.downloader.services.IDownloadService");
		// The download service is addressed by its action name rather than by class, with 2 passed
		// as its type extra.
		intent.putExtra("type", 2);
		rootView.getContext().startService(intent);

		// 注册接收下载状态的广播
		mReceiver = new MyReceiver(rootView.getContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branorex.songs.downloader.activities.TopRatedFragment");
		// The receiver is registered on the view's context, and onDestroyView must unregister it
		// on that same context, as each new view registers its own.
		rootView.getContext().registerReceiver(mReceiver, filter);

		// Right after binding, a list with no items is replaced by the message in the ANTQUABI.TTF
		// asset font. The receiver repeats this check after each update.
		if (downloadListAdapter.getCount() == 0) {
			Typeface face22 = Typeface.createFromAsset(rootView.getContext()
					.getAssets(), "ANTQUABI.TTF");
			nolist.setVisibility(View.VISIBLE);
			downloadList.setVisibility(View.GONE);
			nolist.setTypeface(face22);
			nolist.setText("No Songs to Download.\n All songs has been Downloaded");

		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Setting mReceiver back to null after unregistering means a later call does nothing.
		if (mReceiver != null) {
			rootView.getContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroyView();
	}

	/**
	 * 接收下载状态的广播
	 */
	public class MyReceiver extends BroadcastReceiver {
		public MyReceiver(Context context) {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		private void handleIntent(Intent intent) {
			// Null intents and intents with any other action are ignored before any view changes.
			if (intent == null
					|| !intent.getAction().equals("com.branorex.songs.downloader.activities.TopRatedFragment")) {
				return;
			}
			int type = intent.getIntExtra("type", -1); // 收到广播的类型
			switch (type) {
			case 0: // 接收下载文件进度变化的消息
				String url = intent.getStringExtra("url");
				// 更新列表状态
				View view = downloadList.findViewWithTag(url);
				ViewHolder holder = new ViewHolder(view);
				holder.setData(url, intent.getStringExtra("process_speed"),
						intent.getStringExtra("process_progress")
							);
				break;
			case 1: // 接收下载完成的消息
				String turl = intent.getStringExtra("url");

				// Empty or missing URLs are skipped for both completion and add messages.
				if (!TextUtils.isEmpty(turl)) {
					downloadListAdapter.removeItem(turl);
				}
				break;
			case 6: // 将要下载的任务添加消息
				String urlAdd = intent.getStringExtra("url");
				boolean isPaused = intent.getBooleanExtra("is_paused",
						false);
				if (!TextUtils.isEmpty(urlAdd)) {
					downloadListAdapter.addItem(urlAdd, isPaused);
				}
				break;
			// Type 9 and unknown types change no rows, but they still reach the empty-list check
			// below.
			case 9:
				break;
			default:
				break;
			}

			// Example: when the last active download finishes (type 1) the count drops to 0 and
			// the message replaces the list. A later add (type 6) brings the count to 1 and shows
			// the list again.
			if (downloadListAdapter.getCount() == 0) {
				Typeface face22 = Typeface.createFromAsset(rootView
						.getContext().getAssets(), "ANTQUABI.TTF");
				nolist.setVisibility(View.VISIBLE);
				downloadList.setVisibility(View.GONE);
				nolist.setTypeface(face22);
				nolist.setText("No Songs to Download.\n All songs has been Downloaded");
			} else {
				nolist.setVisibility(View.GONE);
				downloadList.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 显示一个带有"确定"按钮的对话框
		 * 
		 * @param title
		 *            标题
		 * @param msg
		 *            消息
		 */
		private void showAlert(String title, String msg) {
			// Builds a dialog with the given title and message whose single OK button only
			// dismisses it.
			AlertDialog alertDialog = new AlertDialog.Builder(
					rootView.getContext()).setTitle(title).setMessage(msg)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			alertDialog.show();
		}
	}
}
