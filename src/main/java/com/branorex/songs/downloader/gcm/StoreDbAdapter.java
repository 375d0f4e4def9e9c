/*
 * Keeps a SQLite table of text values, one per row under an autoincrement id, which callers read
 * back by cursor position. The constructor already opens the database. The handle and context are
 * static and shared by every instance, so the latest open() wins. Each row is inserted in its own
 * transaction. fetchalldetails returns all rows and trims the table to the 200 lowest ids.
 */
package com.branorex.songs.downloader.gcm;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

public class StoreDbAdapter {

    public static final String KEY_MAIN_DETAILS = "planets";
    public static final String KEY_ROWID = "_id";

    private DatabaseHelper mDbHelper;
    public static SQLiteDatabase mDb;

    private static final String DATABASE_NAME = "galaxy";
    private static final String HINDI_PVT_TABLE = "solar";
    private static final int DATABASE_VERSION = 1;

    private static Context mCtx;

    /**
     * Only the id is unique, so the same text can be stored in several rows.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + HINDI_PVT_TABLE + " ("+KEY_ROWID+" integer PRIMARY KEY autoincrement,"+KEY_MAIN_DETAILS+", UNIQUE ("+KEY_ROWID+"));";

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }
        
        /**
         * The table is dropped and recreated empty, and dbinsertion is set back to true, its
         * default when absent, as on a fresh install.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + HINDI_PVT_TABLE);

			SharedPreferences wmbPreference = PreferenceManager
					.getDefaultSharedPreferences(mCtx);
			boolean isFirstRun = wmbPreference.getBoolean("dbinsertion", true);

			if (!isFirstRun) {
				SharedPreferences.Editor editor = wmbPreference.edit();
				editor.putBoolean("dbinsertion", true);
				editor.commit();
			}
            onCreate(db);
        	}
    }       
          
    public StoreDbAdapter(Context ctx) {
        this.mCtx = ctx;
        open();
        
    }

    /**
     * Open the private DB. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException
     *             if the database could be neither opened or created
     */
    public StoreDbAdapter open() throws SQLException {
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
     * i appears only in the log line.
     */
    public void insertdetails(String mess,int i)
    {
    	Log.v("DATABASE", "Data at ["+i+"]="+mess);
    	createdetails(mess);
  	}
    /**
     * Returns true in every case: exceptions are caught and logged, and a -1 result from insert is
     * not checked.
     */
    public boolean createdetails(String mess)
    {
    	ContentValues initialValues = new ContentValues();
    	    initialValues.put(KEY_MAIN_DETAILS, mess);
    	    mDb.beginTransaction();
    		try {
    			mDb.insert(HINDI_PVT_TABLE, null, initialValues);
    			mDb.setTransactionSuccessful();
    		} catch (Exception e) {
    			
    			e.printStackTrace();
    		} finally {
    			mDb.endTransaction();
    		}
    	    
    	    return true;
    }
    /**
     * There is no ORDER BY, so rows come in the order SQLite returns them. ErrorDetect reads fixed
     * positions from this cursor.
     */
    public Cursor fetchalldetails() {
    	 Cursor mCursor= mDb.query(HINDI_PVT_TABLE, new String[] {KEY_ROWID,KEY_MAIN_DETAILS}, null,
 	            null, null, null, null);

		// Deletes every row outside the 200 lowest ids, keeping the oldest; a failing delete is
		// only logged.
		String q1 = " DELETE FROM " + HINDI_PVT_TABLE + " WHERE "
				+ KEY_ROWID + " NOT IN "
				+ "( SELECT " + KEY_ROWID + " FROM " + HINDI_PVT_TABLE
				+ " ORDER BY " + KEY_ROWID + " ASC LIMIT 200 )";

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
