/*
 * Holds twelve mutable static string slots that start empty, plus a fixed package-name string; the
 * private constructor stops instantiation.
 */
package com.branorex.songs.downloader.utils;

public class Constants {
	public static String yoyo1 = "";
	public static String yoyo2 = "";
	public static String yoyo3 = "";
	public static String yoyo4 = "";
	public static String yoyo5 = "";
	public static String yoyo6 = "";
	public static String yoyo7 = "";
	public static String yoyo8 = "";
	public static String yoyo9 = "";
	public static String yoyo10 = "";
	public static String yoyo11 = "";
	public static String yoyo12 = "";

	public static final String COM_SMAATO_DEMOAPP = "com.branorex.songs.downloader";

	private Constants() {
	}
}
