/*
 * Opens the SQLite database named "sspnavi" at version 1 through one lazily built shared helper.
 * On first creation it makes the history and collection tables, each with an autoincrement id plus
 * name, city, latitude and longitude as text.
 */
package com.neusoft.ssp.assistant.navi.navi.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends  SQLiteOpenHelper {
	private static DBManager instance = null;
	
	private DBManager(Context context) {
		super(context, "sspnavi", null, 1);
	}
	/**
	 * Synchronized, so concurrent first calls build only one helper; the context from the first
	 * call is kept and later contexts are ignored.
	 */
	public static synchronized SQLiteOpenHelper getInstantce(Context context) { 
		if (instance == null) { 
			instance = new DBManager(context); 
		} 
		return instance; 
	} 
	@Override 
	public void onCreate(SQLiteDatabase db) { 
		db.execSQL("create table if not exists history(id integer PRIMARY KEY AUTOINCREMENT, name TEXT, city TEXT, latitude TEXT, longitude TEXT)");
		db.execSQL("create table if not exists collection(id integer PRIMARY KEY AUTOINCREMENT, name TEXT, city TEXT, latitude TEXT, longitude TEXT)");
	} 
	@Override 
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 

	} 
	
}
