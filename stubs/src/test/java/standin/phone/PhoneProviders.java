package standin.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-ins for the phone's own content providers, which belong to the host (Robolectric has none):
 * SMS with its boxes and conversation threads ("sms", "mms-sms"), contacts with their phone numbers
 * ("com.android.contacts"), calendar events ("com.android.calendar") and the call log ("call_log").
 * Rows are real, kept in an SQLite database of each provider; only the URIs and columns the app
 * queries are served, any other URI answers no cursor. register() puts them where the app's
 * ContentResolver finds them (once: a test may fill them before the app's start).
 */
public final class PhoneProviders {
	private PhoneProviders() {
	}

	public static void register() {
		if (ShadowContentResolver.getProvider(CallLog.Calls.CONTENT_URI) != null) {
			return;
		}
		Robolectric.buildContentProvider(Sms.class).create("sms;mms-sms");
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		Robolectric.buildContentProvider(Calendar.class).create("com.android.calendar");
		Robolectric.buildContentProvider(Calls.class).create(CallLog.AUTHORITY);
	}

	/** A call the phone logs: its number, type (1 incoming, 2 outgoing, 3 missed), time and the name of the number's contact, if any. */
	public static void addCall(Context context, String number, int type, long date) {
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, number);
		call.put(CallLog.Calls.TYPE, type);
		call.put(CallLog.Calls.DATE, date);
		Cursor contact = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, number),
				new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
		if (contact.moveToFirst()) {
			call.put(CallLog.Calls.CACHED_NAME, contact.getString(0));
		}
		contact.close();
		context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
	}

	/** What the user does to keep a contact on the phone: a contact and its mobile number. */
	public static void addContact(Context context, String name, String number) {
		ContentValues contact = new ContentValues();
		contact.put(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, name);
		Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, contact);
		ContentValues phone = new ContentValues();
		phone.put(ContactsContract.Data.RAW_CONTACT_ID, ContentUris.parseId(raw));
		phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
	}

	/** A provider over one in-memory SQLite database; a URI maps to a table and a selection. */
	abstract static class Provider extends ContentProvider {
		SQLiteDatabase db;

		abstract String[] schema();

		/** The table (or view) a URI reads and writes, or null if it serves none. */
		abstract String table(Uri uri);

		/** The table (or view) a URI is read from. */
		String view(Uri uri) {
			return table(uri);
		}

		/** The selection a URI adds to the caller's (a box, a number), with its arguments appended to args. */
		String where(Uri uri, List<String> args) {
			return null;
		}

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			for (String sql : schema()) {
				db.execSQL(sql);
			}
			return true;
		}

		private String selection(Uri uri, String selection, String[] selectionArgs, List<String> args) {
			if (selectionArgs != null) {
				Collections.addAll(args, selectionArgs);
			}
			String own = where(uri, args);
			if (TextUtils.isEmpty(selection)) {
				return own;
			}
			return own == null ? selection : "(" + selection + ") AND " + own;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			String table = view(uri);
			if (table == null) {
				return null;
			}
			List<String> args = new ArrayList<String>();
			String where = selection(uri, selection, selectionArgs, args);
			return db.query(table, projection, where, args.toArray(new String[0]), null, null, sortOrder);
		}

		/** Tells the observers of uri that it changed, as the phone's providers do on a write; gives back the write's answer. */
		<T> T changed(Uri uri, T answer) {
			getContext().getContentResolver().notifyChange(uri, null);
			return answer;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			String table = table(uri);
			return table == null ? null : changed(uri, ContentUris.withAppendedId(uri, db.insert(table, null, values)));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			List<String> args = new ArrayList<String>();
			String where = selection(uri, selection, selectionArgs, args);
			return table(uri) == null ? 0 : changed(uri, db.update(table(uri), values, where, args.toArray(new String[0])));
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			List<String> args = new ArrayList<String>();
			String where = selection(uri, selection, selectionArgs, args);
			return table(uri) == null ? 0 : changed(uri, db.delete(table(uri), where, args.toArray(new String[0])));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/**
	 * Messages (content://sms, its boxes inbox, sent and undelivered by type) and their threads: a
	 * thread id for a set of recipients (content://mms-sms/threadID?recipient=...), made on first ask.
	 */
	public static class Sms extends Provider {
		@Override
		String[] schema() {
			return new String[] {
					"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
							+ " person INTEGER, date INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
							+ " type INTEGER, body TEXT, protocol INTEGER DEFAULT 0)",
					"CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipients TEXT UNIQUE)"};
		}

		@Override
		String table(Uri uri) {
			return "sms".equals(uri.getAuthority()) ? "sms" : null;
		}

		@Override
		String where(Uri uri, List<String> args) {
			String box = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
			if ("inbox".equals(box)) {
				return "type = 1";
			} else if ("sent".equals(box)) {
				return "type = 2";
			} else if ("undelivered".equals(box)) {
				return "type IN (4, 5, 6)"; // outbox, failed, queued
			}
			return null;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			if ("mms-sms".equals(uri.getAuthority()) && "threadID".equals(uri.getLastPathSegment())) {
				return db.rawQuery("SELECT _id FROM threads WHERE recipients = ?", new String[] {thread(uri)});
			}
			return super.query(uri, projection, selection, selectionArgs, sortOrder);
		}

		/** The thread's key (its recipients, sorted), made a thread if it is none yet. */
		private String thread(Uri uri) {
			List<String> recipients = new ArrayList<String>(uri.getQueryParameters("recipient"));
			Collections.sort(recipients);
			String key = TextUtils.join(" ", recipients);
			db.execSQL("INSERT OR IGNORE INTO threads (recipients) VALUES (?)", new Object[] {key});
			return key;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (!values.containsKey("thread_id") && values.getAsString("address") != null) {
				Uri ask = Uri.parse("content://mms-sms/threadID").buildUpon()
						.appendQueryParameter("recipient", values.getAsString("address")).build();
				Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipients = ?", new String[] {thread(ask)});
				c.moveToFirst();
				values.put("thread_id", c.getLong(0));
				c.close();
			}
			return super.insert(uri, values);
		}
	}

	/**
	 * Contacts (content://com.android.contacts/raw_contacts: display_name, sort_key, deleted) and
	 * their data rows (content://com.android.contacts/data: mimetype, data1-3); the phone numbers
	 * (data/phones) and the look-up of a number (phone_lookup/N, data/phones/filter/N) read the data
	 * rows of type phone_v2 with the contact's name.
	 */
	public static class Contacts extends Provider {
		private static final String PHONE = "vnd.android.cursor.item/phone_v2";

		@Override
		String[] schema() {
			return new String[] {
					"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
							+ " sort_key TEXT, deleted INTEGER DEFAULT 0)",
					"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
							+ " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)",
					"CREATE VIEW data_view AS SELECT data._id AS _id, raw_contact_id, raw_contact_id AS contact_id,"
							+ " mimetype, data1, data2, data3, data1 AS number, data2 AS type, data3 AS label,"
							+ " display_name, sort_key, NULL AS photo_id"
							+ " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id"};
		}

		@Override
		String table(Uri uri) {
			List<String> path = uri.getPathSegments();
			if (path.isEmpty()) {
				return null;
			} else if ("raw_contacts".equals(path.get(0)) || "data".equals(path.get(0)) && path.size() == 1) {
				return path.get(0);
			} else if ("phone_lookup".equals(path.get(0)) || "data".equals(path.get(0)) && "phones".equals(path.get(1))) {
				return "data_view";
			}
			return null;
		}

		@Override
		String view(Uri uri) {
			// the data rows are read with their contact's name
			return "data".equals(table(uri)) ? "data_view" : table(uri);
		}

		@Override
		String where(Uri uri, List<String> args) {
			if (!"data_view".equals(table(uri))) {
				return null;
			}
			List<String> path = uri.getPathSegments();
			if ("phone_lookup".equals(path.get(0)) || path.size() > 3 && "filter".equals(path.get(2))) {
				args.add(uri.getLastPathSegment().replaceAll("[ -]", ""));
				return "mimetype = '" + PHONE + "' AND replace(replace(data1, ' ', ''), '-', '') = ?";
			}
			return "mimetype = '" + PHONE + "'";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if ("raw_contacts".equals(table(uri)) && !values.containsKey("sort_key")) {
				values.put("sort_key", values.getAsString("display_name"));
			}
			return super.insert(uri, values);
		}
	}

	/** The call log (content://call_log/calls): number, type, date and the contact cached for the number. */
	public static class Calls extends Provider {
		@Override
		String[] schema() {
			return new String[] {
					"CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER, date INTEGER,"
							+ " name TEXT, numbertype INTEGER, numberlabel TEXT)"};
		}

		@Override
		String table(Uri uri) {
			return "calls".equals(uri.getLastPathSegment()) ? "calls" : null;
		}
	}

	/** Calendar events (content://com.android.calendar/events). */
	public static class Calendar extends Provider {
		@Override
		String[] schema() {
			return new String[] {
					"CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
							+ " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT,"
							+ " allDay INTEGER DEFAULT 0, rrule TEXT, deleted INTEGER DEFAULT 0)"};
		}

		@Override
		String table(Uri uri) {
			return "events".equals(uri.getLastPathSegment()) ? "events" : null;
		}
	}
}
