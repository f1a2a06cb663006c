/*
 * A single SQLiteOpenHelper per process for the app database at schema version 1. onCreate builds
 * five tables: app details, package-name mapping, download queue, installed apps and a sub-app
 * icon cache. Each table has an autoincrement integer id.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库管理类
 * 
 */
public class DBManager extends SQLiteOpenHelper {

	//数据库唯一对象
	private static DBManager instance;

	/**
	 * Private, so every instance comes from getInstantce.
	 */
	private DBManager(Context context) {
		//创建app数据库
		super(context, "faw_cvassistant.db", null, 1);
	}

	/**
	 * synchronized so concurrent first calls still create one instance. Later calls ignore their
	 * context argument and return the existing helper.
	 */
	public static synchronized SQLiteOpenHelper getInstantce(Context context) {
		if (instance == null) {
			instance = new DBManager(context);
		}
		return instance;
	}

	/**
	 * Runs only when the database file does not exist yet, at version 1. app_version is declared
	 * text, not string (numeric affinity), so that "1.10" is read back as written, not as "1.1".
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建表
		//软件详细信息表
		db.execSQL("create table " + "if not exists apps" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT, " + "app_id" + " string, " + "app_icon" + " string, " + "app_name" + " string, "
				+ "app_img_detail" + " string, " + "app_img_simple" + " string, " + "app_summary" + " string," + "app_desc_detail" + " string," + "app_grade" + " string," + "app_size"
				+ " string," + "app_version" + " text," + "app_package_name" + " string," + "app_process_name" + " string," + "app_url" + " string," + "app_author" + " string,"
				+ "app_install_package" + " string," + "car_icon" + " string," + "car_img_detail" + " string," + "car_img_simple" + " string, " + "app_amount" + " string,"
				+ "app_phone_size" + " string," + "app_car_size" + " string," + "car_package_name" + " string," + "car_process_name" + " string," + "car_url" + " string)");
		//包名对应表
		db.execSQL("create table " + "if not exists app_package" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT, " + "app_id" + " string, " + "app_install_package" + " string)");
		//软件下载队列表
		db.execSQL("create table " + "if not exists download" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT, " + "app_id" + " string, " + "download_size" + " string, "
				+ "download_status" + " integer)");
		//已安装软件表
		db.execSQL("create table " + "if not exists installed" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT, " + "app_id" + " string, " + "app_version" + " text)");
		//subapputil图片缓存表
		db.execSQL("create table " + "if not exists subicon" + "(" + "id" + " integer PRIMARY KEY AUTOINCREMENT, " + "subapp_package" + " string, " + "subapp_icon" + " string)");
	}

	/**
	 * SQLiteOpenHelper calls this only when the constructor's version is above the stored one.
	 * With version 1, an existing database keeps the schema that onCreate built, so a schema
	 * change needs both a higher version and code here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
