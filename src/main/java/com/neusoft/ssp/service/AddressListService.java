/*
 * Android service that answers address-list requests from addressApi with a snapshot of the
 * phone's contacts. onCreate points addressApi at this service and registers a listener that
 * forwards each request object to mHandler. For each request the handler rebuilds a private SQLite
 * file from the contacts provider, Base64-encodes the file bytes and replies with status 0 and
 * that text, or with status 1 and an empty string if anything throws. The database and cursors are
 * fields so that the handler's catch block can close whichever is still open.
 */
package com.neusoft.ssp.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Base64;

import com.neusoft.ssp.api.ADDRESSLIST_RequestListener;
import com.neusoft.ssp.api.SSP_ADDRESSlIST_API;
import com.neusoft.ssp.message.Info;
import com.neusoft.ssp.message.MessageService;

import java.io.File;

public class AddressListService extends Service {

	private SSP_ADDRESSlIST_API addressApi = SSP_ADDRESSlIST_API.getInstance();
	/** The app's own Cont.db, set in onCreate ("/data/data/<package>/databases/Cont.db" on a device). */
	private static String DATABASE_NAME = "/data/data/com.neusoft.ssp.chery.assistant/databases/Cont.db";
	private static final String DATABASE_TABLE1 = "Contact";
	private static final String DATABASE_TABLE2 = "Contact_Data";
	/**
	 * One row per non-deleted raw contact; ID is the raw contact id, which Contact_Data rows also
	 * carry.
	 */
	private static final String DATABASE_CREATE1 = "create table "
			+ DATABASE_TABLE1
			+ "( ID integer ,Name varchar(20) ,NameSZM varchar(20), Sort varchar(50), GroupName varchar(20)  "
			+ ");";
	private static final String DATABASE_CREATE2 = "create table "
			+ DATABASE_TABLE2 + "(ID integer,Number_Phone varchar(20),"
			+ "Type varchar(20)" + ");";
	/**
	 * Columns are read by position in CreatDatabase, so the order here must match the indices used
	 * there.
	 */
	private static final String[] RAWCONTACTS_PROJECTION = new String[] {
			Contacts.Photo.DISPLAY_NAME, // 0
			Contacts.Photo._ID, // 1
			Contacts.Photo.SORT_KEY_PRIMARY, // 2
	};
	private static final String[] DATA_PROJECTION = new String[] {
			CommonDataKinds.Phone.NUMBER, // 0
			CommonDataKinds.Phone.TYPE, // 1
			CommonDataKinds.Phone.LABEL, // 2
			CommonDataKinds.Phone.RAW_CONTACT_ID // 3
	};

	SQLiteDatabase mSQLiteDatabase;

	Uri uri;

	ContentResolver resolver;

	Cursor phoneCursor;
	// 拼音Sort
	private String py = null;
	private String Fpy = null;

	ContentResolver resolver0;

	Cursor phoneCursor0;
	// 号码Type转换
	String type = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding only starts addressApi; returning null gives clients no binder interface.
		addressApi.startWork();

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Replaces the built-in default with this app's real database path before any request can
		// arrive.
		DATABASE_NAME = getDatabasePath("Cont.db").getPath();
		addressApi.setContext(this);
		addressApi.setListener(new ADDRESSLIST_RequestListener() {
			@Override
			public void notifyAddressList(Object obj) {

				// The request object travels in msg.obj so the database work runs on mHandler's
				// thread rather than in the listener callback.
				Message msg = new Message();
				msg.obj = obj;
				mHandler.sendMessage(msg);
			}

		});

	}

	private Handler mHandler = new Handler() { // 回复请求的消息
		@Override
		public void handleMessage(Message msg) {

			Object objData = msg.obj;
			try {
				// The database must be fully written and closed before the file is read and
				// encoded.
				CreatDatabase();

				File file = new File(DATABASE_NAME);

				byte[] footPrinitSrc = MessageService.convertTo(file);
				String footPrint = Base64.encodeToString(footPrinitSrc,
						Base64.NO_WRAP);

				addressApi.replyAddressList(objData, 0, footPrint);
			} catch (Exception e) {
				// Only cursors and the database still open at the failure point are closed before
				// the error reply.
				if (phoneCursor != null) {
					phoneCursor.close();
				}
				if (phoneCursor0 != null) {
					phoneCursor0.close();
				}
				if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
					mSQLiteDatabase.close();
				}
				addressApi.replyAddressList(objData, 1, "");
			}
		}

	};

	// 创建数据库
	public void CreatDatabase() {

		// The old file is removed first because the plain "create table" statements throw if the
		// tables already exist.
		if (Info.checkDataBase(DATABASE_NAME)) {
			deleteDatabase(DATABASE_NAME);
		}

		mSQLiteDatabase = openOrCreateDatabase(DATABASE_NAME,
				Context.MODE_PRIVATE, null);
		// 创建表.
		mSQLiteDatabase.execSQL(DATABASE_CREATE1);
		mSQLiteDatabase.execSQL(DATABASE_CREATE2);

		/*
		 * 向Contact中添加数据
		 */
		uri = Uri.parse("content://com.android.contacts/raw_contacts");
		resolver = this.getContentResolver();
		// The "deleted=?" filter with "0" skips raw contacts that are marked deleted.
		phoneCursor = resolver.query(uri, RAWCONTACTS_PROJECTION,
				"deleted=?", new String[] { "0" }, null);

		String str1 = null;
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				str1 = phoneCursor.getString(0);
				Long id = phoneCursor.getLong(1);
				py = phoneCursor.getString(2);
				Fpy = MessageService.kongGe(py);

				// NameSZM is ShowA of the display name followed by kongGe of the sort key;
				// GroupName gets FirstA of the sort key.
				String str2 = MessageService.ShowA(str1) + Fpy;

				String str3 = MessageService.FirstA(py);

				String sql1 = "insert into " + DATABASE_TABLE1
						+ "(ID,Name,NameSZM,Sort,GroupName) values(?,?,?,?,?);";

				// Values are bound as arguments, so quotes in names do not break the SQL.
				mSQLiteDatabase.execSQL(sql1, new Object[] { id, str1, str2, py, str3 });
			}
			phoneCursor.close();
		}

		/*
		 * 向Contact_Data中添加数据
		 */
		uri = Uri.parse("content://com.android.contacts/data");
		resolver0 = this.getContentResolver();
		// Only phone-number data rows are read; each carries its raw contact id in column 3.
		phoneCursor0 = resolver0.query(uri, DATA_PROJECTION,
				"mimetype=?", new String[] {"vnd.android.cursor.item/phone_v2"}, null);

		String str4 = null;
		if (phoneCursor0 != null) {
			while (phoneCursor0.moveToNext()) {
				// 得到手机号码
				str4 = phoneCursor0
						.getString(0);
				// Rows with a null or empty number are skipped.
				if (TextUtils.isEmpty(str4))
					continue;
				// Spaces are stripped, e.g. "12 34 56" becomes "123456".
				str4 = str4.replaceAll(" ", "");

				// 得到号码类型
				type = MessageService
						.changeType(
								phoneCursor0
										.getString(1),
								phoneCursor0
										.getString(2));

				// 得到Id
				Long id = phoneCursor0
						.getLong(3);

				String sql2 = "insert into " + DATABASE_TABLE2
						+ "(ID,Number_Phone,Type) values(?,?,?);";

				mSQLiteDatabase.execSQL(sql2, new Object[] { id, str4, type });

			}
			phoneCursor0.close();
		}
		// Closing here leaves the finished file for the handler to read.
		mSQLiteDatabase.close();
	} 
}
