package com.branorex.songs.downloader.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Page 0 is the current downloads, page 1 the finished files, in the order of
 * DownloadListActivity's tabs.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new TopRatedFragment();
		case 1:
			return new GamesFragment();
		}
		return null;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
