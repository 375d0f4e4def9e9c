/*
 * Static checks of the external storage state, and creation of the app's two download folders
 * under the public Music directory.
 */
package com.branorex.songs.downloader.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

	public static boolean isSDCardPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean isSdCardWrittenable() {
		return Environment.getExternalStorageDirectory().canWrite();
	}

	/**
	 * Makes Hindisongsdownload/Downloading (the working files) and
	 * Hindisongsdownload/Download Completed (the finished files) under the public Music folder.
	 */
	public static void mkdir() throws IOException {
		File root = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
				"Hindisongsdownload");
		File[] dirs = { new File(root, "Downloading"),
				new File(root, "Download Completed") };
		for (File dir : dirs) {
			// The exists check comes first because mkdirs returns false for a folder that is
			// already there. A folder that cannot be made stops the caller with an IOException.
			if (!dir.exists() && !dir.mkdirs()) {
				throw new IOException("Cannot make " + dir);
			}
		}
	}
}
