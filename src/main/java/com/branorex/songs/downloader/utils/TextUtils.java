/*
 * Treats null and the zero-length string as empty, anything else not.
 */
package com.branorex.songs.downloader.utils;

public class TextUtils {
	public static boolean isEmpty(String content) {
		if (content == null || content.equals(""))
			return true;

		return false;
	}
}
