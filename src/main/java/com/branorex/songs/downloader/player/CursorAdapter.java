package com.branorex.songs.downloader.player;

/**
 * Holds the index of the song the player moved on to.
 */
public class CursorAdapter {

	public static int songpos;
}
