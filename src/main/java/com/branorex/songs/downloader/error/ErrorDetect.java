/*
 * Opens the row store, reads its one text column at fixed and computed cursor positions, and joins
 * those values into the static Constants fields yoyo1 to yoyo12. Two loops take each row whose
 * position plus one is prime, walking forward from a start row. The other reads jump straight to
 * fixed positions. Some results build on earlier ones, so the order of assignments matters: yoyo1
 * and yoyo9 extend yoyo8, and yoyo11 and yoyo12 extend yoyo10. Position 54 is read, so the table
 * needs at least 55 rows.
 */
package com.branorex.songs.downloader.error;

import android.content.Context;
import android.database.Cursor;

import com.branorex.songs.downloader.gcm.StoreDbAdapter;
import com.branorex.songs.downloader.utils.Constants;

public class ErrorDetect {
	private Context context;

	String Yoyo1;
	String Yoyo2;
	String Yoyo3;
	String Yoyo4;
	String Yoyo5;
	String Yoyo6;
	String Yoyo7;

	private StoreDbAdapter dbHelper;

	public ErrorDetect(Context con) {
		context = con;
	}

	public void checkerror() {
		dbHelper = new StoreDbAdapter(context);
		dbHelper.open();
		int subcounter, ctr, status = 1;
		int num = 3;
		String messtitle = "",messtitle1="", messtitle2="";
		Cursor cursor = dbHelper.fetchalldetails();
		cursor.moveToPosition(2);
		// The cursor moves in step with num, so the row at position p is tested with num = p + 1.
		// ctr rises only on a prime, so the loop ends after four primes: 3, 5, 7 and 11, which
		// take rows 2, 4, 6 and 10.
		for (ctr = 2; ctr <= 5;) {
			// This is trial division up to the square root. For num = 3 the bound is about 1.73,
			// so no divisor is tried and 3 counts as prime.
			for (subcounter = 2; subcounter <= Math.sqrt(num); subcounter++) {
				if (num % subcounter == 0) {
					status = 0;
					break;
				}
			}
			if (status != 0) {
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));

				messtitle = messtitle + title;

				ctr++;
			}
			status = 1;
			num++;

			// The cursor stops on the last row rather than stepping past it. If the table ends
			// early, that row is read again for each later prime.
			if (!cursor.isLast())
				cursor.moveToNext();
		}

		String errorrmsg = messtitle;
		// yoyo8 holds only the four prime-position rows; yoyo1 and yoyo9 below build on it.
		Constants.yoyo8 = errorrmsg;

		cursor.moveToPosition(22);
		String title = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		messtitle1 = messtitle1 + title;
		
		Constants.yoyo1 = messtitle + messtitle1;
		
		cursor.moveToPosition(36);
		String title3 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo2 = title3;
		
		cursor.moveToPosition(46);
		String title4 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo3 = title4;
		
		cursor.moveToPosition(28);
		String title5 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo4 = title5;
		
		cursor.moveToPosition(42);
		String title6 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo5 = title6;
		
		cursor.moveToPosition(30);
		String title23 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo6 = title23;
		
		// yoyo7 starts with row 2, then gets row 40 and, after the second loop, that loop's five
		// rows.
		cursor.moveToPosition(2);
		String title221 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo7 = title221;
		cursor.moveToPosition(40);
		String title2211 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo7 =Constants.yoyo7+ title2211;
		
		cursor.moveToPosition(12);
		String title2212 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo9 = Constants.yoyo8 + title2212;
		
		// This is the same prime walk, starting at num = 7 on row 6 and collecting five primes (7,
		// 11, 13, 17, 19), that is rows 6, 10, 12, 16 and 18.
		num = 7;
		cursor.moveToPosition(6);
		for (ctr = 2; ctr <= 6;) {
			for (subcounter = 2; subcounter <= Math.sqrt(num); subcounter++) {
				if (num % subcounter == 0) {
					status = 0;
					break;
				}
			}
			if (status != 0) {
				String title222 = cursor.getString(cursor
						.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));

				messtitle2 = messtitle2 + title222;

				ctr++;
			}
			status = 1;
			num++;

			if (!cursor.isLast())
				cursor.moveToNext();
		}
		Constants.yoyo7 = Constants.yoyo7 + messtitle2;
				  
		// yoyo10 joins rows 2, 52, 25, 32 and 39 in that order. yoyo11 and yoyo12 each extend this
		// shared prefix, not each other.
		cursor.moveToPosition(2);
		String title224 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo10 = title224;
		
		cursor.moveToPosition(52);
		String title2241 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo10 = Constants.yoyo10 + title2241;
		
		cursor.moveToPosition(25);
		String title22411 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo10 = Constants.yoyo10 + title22411;
		
		cursor.moveToPosition(32);
		String title224112 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo10 = Constants.yoyo10 + title224112;
		
		cursor.moveToPosition(39);
		String title2241123 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo10 = Constants.yoyo10 + title2241123;
		
		cursor.moveToPosition(34);
		String title2241124 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo11 = Constants.yoyo10 + title2241124;
		
		cursor.moveToPosition(48);
		String title22411241 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo12 = Constants.yoyo10 + title22411241;
		
		cursor.moveToPosition(54);
		String title224112411 = cursor.getString(cursor
				.getColumnIndexOrThrow(StoreDbAdapter.KEY_MAIN_DETAILS));
		Constants.yoyo12 = Constants.yoyo12 + title224112411;
		
		}

	}
