/*
 * Stores the playlist in one SQLite table and gives insert, fetch-all and delete-by-region on it.
 * open must come first, since it creates the helper and the writable database that every other
 * method uses, and close shuts the helper.
 */
package com.branorex.songs.downloader.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the playlist. AddtoPlaylist stores its seven values in call order after _id, so column 7
 * ("region") is the song's id.
 */
public class DbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_SONGID = "songid";
	public static final String KEY_SONGNAME = "songname";
	public static final String KEY_ALBUMNAME = "albumname";
	public static final String KEY_SINGER = "singer";
	public static final String KEY_SONGURL = "songurl";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_REGION = "region";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_NAME = "Playlistdb";
	private static final String PLAYLIST_TABLE = "Playlist";
	private static final int DATABASE_VERSION = 1;

	private final Context mCtx;

	/**
	 * Only _id has a type; the other columns take whatever the inserted values are, here the
	 * strings passed to AddtoPlaylist.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
			+ PLAYLIST_TABLE + " (" + KEY_ROWID + " integer PRIMARY KEY autoincrement," + KEY_SONGID + ","
			+ KEY_SONGNAME + "," + KEY_ALBUMNAME + "," + KEY_SINGER + "," + KEY_SONGURL + ","
			+ KEY_DESCRIPTION + "," + KEY_REGION + ");";

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and makes it again, so the stored playlist is
			// lost.
			db.execSQL("DROP TABLE IF EXISTS " + PLAYLIST_TABLE);
			onCreate(db);
		}
	}

	public DbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Until this runs mDb is null, so AddtoPlaylist, fetchAllCountries and delete need open called
	 * first.
	 */
	public DbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Safe to call before open: with no helper there is nothing to close.
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	public void AddtoPlaylist(String songid, String songname, String albumname, String singer,
			String songurl, String description, String region) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_SONGID, songid);
		initialValues.put(KEY_SONGNAME, songname);
		initialValues.put(KEY_ALBUMNAME, albumname);
		initialValues.put(KEY_SINGER, singer);
		initialValues.put(KEY_SONGURL, songurl);
		initialValues.put(KEY_DESCRIPTION, description);
		initialValues.put(KEY_REGION, region);
		// The row id or -1 that insert returns is not checked, so a failed insert goes unnoticed
		// here.
		mDb.insert(PLAYLIST_TABLE, null, initialValues);
	}

	/**
	 * Every row, in the order added.
	 */
	public Cursor fetchAllCountries() {
		// Because _id autoincrements, ordering by it ascending gives the insertion order.
		return mDb.query(PLAYLIST_TABLE, new String[] { KEY_ROWID, KEY_SONGID, KEY_SONGNAME,
				KEY_ALBUMNAME, KEY_SINGER, KEY_SONGURL, KEY_DESCRIPTION, KEY_REGION }, null, null,
				null, null, KEY_ROWID + " ASC");
	}

	/**
	 * Removes the rows of the song whose id is region.
	 */
	public void delete(String region) {
		// Every row whose region equals the argument is removed; when none match, nothing changes.
		mDb.delete(PLAYLIST_TABLE, KEY_REGION + "=?", new String[] { region });
	}
}
