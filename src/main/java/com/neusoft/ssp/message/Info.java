/*
 * Static helpers for the app's message store and for the Android contacts and SQLite APIs. They
 * build the database path and the create statement for the Mymessage table, format epoch times,
 * look up a contact's name or photo by phone number, test whether a database file opens, and
 * escape single quotes in SQL text. Each method stands alone, and none keeps state between calls.
 */
package com.neusoft.ssp.message;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class Info {
	public static final String SMS_URI_ALL = "content://sms/";
	public static final String DATABASE_NAME = "%s/tmprecent.db";
	public static final String DATABASE_TABLE1 = "Mymessage";
	/**
	 * Rank is the autoincrement key. Date and Time hold text while datetime holds a long, so a row
	 * can carry both forms.
	 */
	public static final String DATABASE_CREATE1 = "create table Mymessage(Rank integer primary key autoincrement,"
			+ "number varchar(30),name varchar(30)," + "ID varchar(5),information varchar(1024),SimStatus smallint,ExecStatus smallint,"
			+ " Result smallint, Date varchar(11) , Time varchar(9), Type smallint, "
			+ "ReadStatus smallint,thread_id smallint,consequence smallint,datetime long" + " );";

	public static String getDATABASE_NAME(String path) {
		// Replaces every "%s" with the path, so "/data/app" gives "/data/app/tmprecent.db".
		return DATABASE_NAME.replace("%s", path);
	}

	public static String getDATABASE_CREATE1() {
		return DATABASE_CREATE1;
	}

	public static String getDATABASE_TABLE1() {
		return DATABASE_TABLE1;
	}

	public static String timedatechange(long timedate) {
		Date date = new Date(timedate);
		// A new formatter is built on each call, and the text is in the device's default time
		// zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = df.format(date);
		return str;

	}

	public static Bitmap get_people_image(
			String phone_number, Context context) {
		// Only the first matching row's contact_id is used, and its cursor is closed before the
		// photo stream opens. Null comes back when the query gives no cursor or no rows.
		Uri uri = Uri
				.parse("content://com.android.contacts/data/phones/filter/"
						+ phone_number);
		ContentResolver resolverView = context.getContentResolver();
		Cursor cursorView = resolverView.query(uri,
				null, null, null, null);
		if (cursorView == null) {
			return null;
		}
		if (cursorView.getCount() > 0) {
			cursorView.moveToFirst();
			Uri uristring;

			Long ID_flag = cursorView.getLong(cursorView
					.getColumnIndex("contact_id"));
			cursorView.close();
			uristring = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, ID_flag);
			InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(
					context.getContentResolver(), uristring);
			Bitmap bm = BitmapFactory.decodeStream(is);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (bm != null) {
				bm.getHeight();
			}
			return bm;

		}
		cursorView.close();
		return null;
	}

	public static String select_phone_name(String number, Context contras) {
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		Cursor cursor = contras
				.getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
						new String[] { number }, null);
		// Returns the number itself when the query gives no cursor or no row whose NUMBER equals
		// it exactly; otherwise it returns the first row's display name.
		if (cursor == null) {
			return number;
		} else {
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				int nameFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				String name = cursor.getString(nameFieldColumnIndex);
				cursor.close();
				return name;
			}
		}
		cursor.close();
		return number;
	}

	public static boolean checkDataBase(String myPath) {
		SQLiteDatabase db = null;
		try {
			// Opening read-only serves only as a test. A SQLiteException leaves db null and the
			// result false, and a handle that did open is closed at once.
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
			Log.v("dbcheck", "不存在当前数据库");
		}
		if (db != null) {
			db.close();
		}
		return db != null;
	}

	public static String toSwitch(String str) {
		String aim = str;
		// Doubles each single quote for an SQL string literal, so it's becomes it''s; null is
		// returned unchanged.
		if (aim != null && aim.contains("\'")) {
			aim = aim.replace("\'", "\'\'");
		}
		return aim;

	}

}
