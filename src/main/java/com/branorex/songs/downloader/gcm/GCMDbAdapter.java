/*
 * Stores received notification messages in a SQLite table, each row with a date, main title,
 * title, message and URL. open() must run before createmess or fetchAllgcmmess, since both use the
 * handle it sets. The handle and context are static, so the most recent open() decides the
 * database every instance uses. Reading the list also trims the table to the ten newest rows.
 */
package com.branorex.songs.downloader.gcm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GCMDbAdapter {

	    public static final String KEY_NOTIMESS = "notificationmessage";
	    public static final String KEY_MESSMAIN = "messmain";
	    public static final String KEY_ROWID = "_id";
 	    public static final String KEY_MESSDATE = "messdate";
 	    public static final String KEY_MESSURL = "messurl";
 	    public static final String KEY_MESSTITLE = "messtitle";
	    private static final String TAG = "GCMADAPTER";
	    private DatabaseHelper mDbHelper;
	    static SQLiteDatabase mDb;

	    private static final String DATABASE_NAME = "GCMDB";
	    private static final String NOTIFICATION_TABLE = "NotiTable";
	    private static final int DATABASE_VERSION = 1;

	    private static Context mCtx;
	    static DatabaseHelper helper;

	     /**
	      * UNIQUE on the message column rejects a second row with the same text, though several
	      * null messages are allowed. Columns have no declared type, which SQLite accepts.
	      */
	     private static final String CREATE_TABLE = "CREATE TABLE if not exists "
	                + NOTIFICATION_TABLE + " (" + KEY_ROWID + " integer PRIMARY KEY autoincrement,"+KEY_NOTIMESS+","+KEY_MESSMAIN+","+KEY_MESSTITLE+","+
	                KEY_MESSURL+","+KEY_MESSDATE+", UNIQUE ("+KEY_NOTIMESS+"));";

	    private static class DatabaseHelper extends SQLiteOpenHelper {
	        DatabaseHelper(Context context) {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) {
	            db.execSQL(CREATE_TABLE);
	        }

	        /**
	         * Any version change drops the table and recreates it empty, losing stored messages.
	         */
	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion,
	                              int newVersion) {
	            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
	                    + newVersion + ", which will destroy all old data");
	            db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE);
	            onCreate(db);
	        	}
	    }       
	      
	    public GCMDbAdapter(Context ctx) {
	        this.mCtx = ctx;
	    }
	    public GCMDbAdapter open() throws SQLException {
	        mDbHelper = new DatabaseHelper(mCtx);
	        mDb = mDbHelper.getWritableDatabase();
	        
	        return this;
	    }
	    public void close() {
	        if (mDbHelper != null) {
	            mDbHelper.close();
	        }
	    }
	    
	    /**
	     * Discards the row id that createmess returns.
	     */
	    public void insertgcmmess(String date,String Maintitle,String Title, String mess, String url)
	    {
	    	createmess(date,Maintitle,Title, mess,url);
	  	}
	    
	    /**
	     * Returns the new row id, or -1 when the insert fails, for example on a duplicate message.
	     */
	    public long createmess(String date,String Maintitle,String Title, String mess, String url)
	    {
	    	ContentValues initialValues = new ContentValues();
    	    initialValues.put(KEY_MESSDATE, date);
    	    initialValues.put(KEY_MESSMAIN, Maintitle);
    	    initialValues.put(KEY_MESSTITLE, Title);
    	    initialValues.put(KEY_NOTIMESS, mess);
    	    initialValues.put(KEY_MESSURL,url);
    	    return mDb.insert(NOTIFICATION_TABLE, null, initialValues);
	    }
	    public Cursor fetchAllgcmmess() {
	    	
	    	 // Sorted by id descending so the newest message comes first. _id is included, which
	    	 // cursor-based list adapters require.
	    	 Cursor mCursor= mDb.query(NOTIFICATION_TABLE, new String[] {KEY_ROWID,KEY_MESSDATE,
		 	        	KEY_MESSMAIN,KEY_NOTIMESS,KEY_MESSTITLE,KEY_MESSURL}, null, null, null, null,
		 	           KEY_ROWID + " DESC");

           // Keeps the ten highest ids and deletes the rest; with 12 rows, ids 1 and 2 go. A
           // failing delete is only logged, and the cursor is still returned.
           String q1 = " DELETE FROM " + NOTIFICATION_TABLE
				+ " WHERE " + KEY_ROWID + " NOT IN "
				 + "( SELECT " + KEY_ROWID + " FROM " + NOTIFICATION_TABLE
				+ " ORDER BY " + KEY_ROWID
				+ " DESC LIMIT 10 )";

					try {
						mDb.execSQL(q1);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					if (mCursor != null) {
						mCursor.moveToFirst();
					}
					return mCursor;
					  	        
	     	    } 
}
