/*
 * Shared colours, a drawable and an int, parsed once when the class loads.
 */
package com.branorex.songs.downloader.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Common {
	public static Drawable color2 = new ColorDrawable(Color.parseColor("#bc001f"));
	public static int color1 = Color.parseColor("#5603AD");
}
