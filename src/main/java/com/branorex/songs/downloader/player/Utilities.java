package com.branorex.songs.downloader.player;

/**
 * Converts between a song's position in milliseconds, the "m:ss" times and the seek bar's 0-100.
 */
public class Utilities {

	public String milliSecondsToTimer(long milliseconds) {
		long minutes = milliseconds / (1000 * 60);
		long seconds = (milliseconds % (1000 * 60)) / 1000;
		return minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
	}

	/**
	 * Worked in doubles, so a total of 0 gives NaN (0 once cast to int) instead of throwing.
	 */
	public double getProgressPercentage(long currentDuration, long totalDuration) {
		return ((double) currentDuration / totalDuration) * 100;
	}

	public int progressToTimer(int progress, int totalDuration) {
		return (int) ((long) progress * totalDuration / 100);
	}
}
