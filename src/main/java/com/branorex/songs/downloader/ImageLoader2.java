package com.branorex.songs.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads an image from its URL into an ImageView. Loaded images stay in memory, shared by every
 * screen, so the next screen sets the same image at once.
 */
public class ImageLoader2 {

	static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public ImageLoader2(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		new LoadImage(url, imageView).execute();
	}

	/**
	 * Fetches and decodes off the main thread, then sets and keeps the image on it.
	 */
	class LoadImage extends AsyncTask<Void, Void, Bitmap> {
		String url;
		ImageView imageView;

		LoadImage(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream is = new URL(url).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				cache.put(url, bitmap);
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
