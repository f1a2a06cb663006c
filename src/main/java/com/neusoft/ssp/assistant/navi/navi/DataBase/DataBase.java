/*
 * Stores the app's saved places in SQLite: search history, local favourites in the collection
 * table and server-side favourites in the collection_web table, all reached through the DBManager
 * helper. Each data method gets a handle with getDB, which stores it in the shared static db
 * field, then works on it and closes it before returning. Before touching collection or
 * collection_web, many methods call tabIsExist and create the table if it is missing, because
 * DBManager only creates history and collection. Three helper methods sort a list of maps by their
 * type key into home, company and favourite lists and never touch the database.
 */
package com.neusoft.ssp.assistant.navi.navi.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBase {
	
	/**
	 * Lazily built single instance; the context from the first getInstance call is the one used by
	 * every later helper lookup.
	 */
	private static DataBase database = null;
	private Context context;
	/**
	 * Static handle shared by all methods; getDB and tabIsExist each overwrite it, and the data
	 * methods close it at their end.
	 */
	private static SQLiteDatabase db;
	
	public static final int FIRST_VERSION = 1;
	
	private DataBase(Context context) {
		this.context = context;
	}
	
	public static synchronized DataBase getInstance(Context context) {
		if (database == null) {
			database = new DataBase(context);
		} 
		return database;
	}
	
	/**
	 * Passing true returns the helper's writable database and false its readable one; either way
	 * the result is also stored in the shared db field.
	 */
	public synchronized SQLiteDatabase getDB(boolean bool) {
		db = null;
		if (bool) {
			db = DBManager.getInstantce(context).getWritableDatabase();
		} else {
			db = DBManager.getInstantce(context).getReadableDatabase();
		}
		return db;
	}
	
	/**
	 * Closes the shared handle only when it is set and still open, so it does nothing when called
	 * twice or before any getDB.
	 */
	public synchronized void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	
	/**
	 * needUpgrade compares version 2 with the version stored in the open database and only returns
	 * a boolean.
	 */
	public synchronized void updateDB() {
		if (db != null && db.isOpen()) {
			db.needUpgrade(FIRST_VERSION + 1);
		}
	}
	
	/**
	 * Keeps one row per name. When a row with this name exists, every row with that name is
	 * deleted and the entry is inserted again, so it gets a new, higher autoincrement id;
	 * otherwise it is simply inserted. Example: saving "Park" twice leaves a single "Park" row.
	 */
	public synchronized void insertSearchHistoryList(SearchHistory searchHistory) {
		db = getDB(true);
		ContentValues values = new ContentValues();
		values.put("name", searchHistory.getName());
		values.put("city", searchHistory.getCity());
		values.put("latitude", searchHistory.getLatitude());
		values.put("longitude", searchHistory.getLongitude());
		Cursor cursor = db.query("history", null, "name = ?", new String[] { searchHistory.getName() }, null, null, null);
		if (cursor.moveToNext()) {
			db.delete("history", "name = ?", new String[] { searchHistory.getName() });
			db.insert("history", null, values);
		} else {
			db.insert("history", null, values);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Selects the entries whose type is "1" and copies their name, address, latitude, longitude
	 * and id into new maps, leaving the input list unchanged; a null list gives an empty result.
	 */
	public List<Map<String, String>> getwebhomelist(
			List<Map<String, String>> webpathhisList) {
		List<Map<String, String>> webhomelist = new ArrayList<Map<String, String>>();
		if(webpathhisList != null && webpathhisList.size() >= 0){
			for(int i = 0; i < webpathhisList.size(); i++ ){
				if(webpathhisList.get(i).get("type").equals("1")){
					Map<String, String> pathhis = new HashMap<String, String>();
					pathhis.put("name", webpathhisList.get(i).get("name"));
					pathhis.put("address", webpathhisList.get(i).get("address"));
					pathhis.put("latitude", webpathhisList.get(i).get("latitude"));
					pathhis.put("longitude", webpathhisList.get(i).get("longitude"));
					pathhis.put("id", webpathhisList.get(i).get("id"));
					webhomelist.add(pathhis);
				}
			}
		}
		return webhomelist;
	}
	
	/**
	 * Same filter as getwebhomelist, but for entries of type "2".
	 */
	public List<Map<String, String>> getwebcompanylist(
			List<Map<String, String>> webpathhisList) {
		List<Map<String, String>> webcompanylist = new ArrayList<Map<String, String>>();
		if(webpathhisList != null && webpathhisList.size() >= 0){
			for(int i = 0; i < webpathhisList.size(); i++ ){
				if(webpathhisList.get(i).get("type").equals("2")){
					Map<String, String> pathhis = new HashMap<String, String>();
					pathhis.put("name", webpathhisList.get(i).get("name"));
					pathhis.put("address", webpathhisList.get(i).get("address"));
					pathhis.put("latitude", webpathhisList.get(i).get("latitude"));
					pathhis.put("longitude", webpathhisList.get(i).get("longitude"));
					pathhis.put("id", webpathhisList.get(i).get("id"));
					webcompanylist.add(pathhis);
				}
			}
		}
		return webcompanylist;
		
	}
	
	/**
	 * Turns the type "3" entries into CollectionInfo objects; the map's address goes into city and
	 * its id into addressid, matching what insertCollectionList_web stores in collection_web.
	 */
	public List<CollectionInfo> getwebcollectlist(List<Map<String, String>> webpathhisList) {
		List<CollectionInfo> webcollectlist = new ArrayList<CollectionInfo>();
		if(webpathhisList != null && webpathhisList.size() >= 0){
			for(int i = 0; i < webpathhisList.size(); i++ ){
				CollectionInfo collection = new CollectionInfo();
				if(webpathhisList.get(i).get("type").equals("3")){
					collection.setName(webpathhisList.get(i).get("name"));
					collection.setCity(webpathhisList.get(i).get("address"));
					collection.setLatitude(webpathhisList.get(i).get("latitude"));
					collection.setLongitude(webpathhisList.get(i).get("longitude"));
					collection.setAddressid(webpathhisList.get(i).get("id"));
					webcollectlist.add(collection);
				}
			}
		}
		return webcollectlist;
	}

	/**
	 * Reads every history row in query order; latitude and longitude are stored as text but read
	 * back with getDouble. The table is created here if it is missing, so a first call returns an
	 * empty list.
	 */
	public synchronized ArrayList<SearchHistory> getSearchHistoryList() {
		ArrayList<SearchHistory> list = new ArrayList<SearchHistory>();
		db = getDB(false);
		if (!tabIsExist("history")) {
			db.execSQL("create table if not exists history(id integer PRIMARY KEY AUTOINCREMENT, name string, city string, latitude string, longitude string)");
		}
		Cursor cursor = db.query("history", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			SearchHistory history = new SearchHistory();
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setCity(cursor.getString(cursor.getColumnIndex("city")));
			history.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			history.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			list.add(history);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Counts the sqlite_master rows of type table that carry the trimmed name. A null name or any
	 * exception gives false. It replaces the shared db field with the helper's readable database
	 * and leaves that handle open.
	 */
	public boolean tabIsExist(String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		try {
			db = DBManager.getInstantce(context).getReadableDatabase();
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			Cursor cursor = db.rawQuery(sql, new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception exception) {
		}
		return result;
	}
	
	/**
	 * Removes all history rows but keeps the table.
	 */
	public synchronized void DeleteSearchHistoryList(){
		db = getDB(true);
		db.delete("history", null, null);
		db.close();
	}
	
	/**
	 * Empties the local collection table but keeps it.
	 */
	public synchronized void DeleteCollectList(){
		db = getDB(true);
		db.delete("collection", null, null);
		db.close();
	}
	/**
	 * Unlike DeleteCollectList, this drops the collection_web table itself; the next web method
	 * that checks tabIsExist recreates it empty.
	 */
	public synchronized void DeleteCollectList_web(){
		db = getDB(true);
		if (tabIsExist("collection_web")) {
			db.execSQL("DROP TABLE collection_web");
		}
		db.close();
	}
	
	/**
	 * Removes every history row with this entry's name; city and coordinates play no part in the
	 * match.
	 */
	public synchronized void DeleteSearchItem(SearchHistory searchHistory) {
		db = getDB(true);
		ContentValues values = new ContentValues();
		values.put("name", searchHistory.getName());
		values.put("city", searchHistory.getCity());
		values.put("latitude", searchHistory.getLatitude());
		values.put("longitude", searchHistory.getLongitude());
		db.delete("history", "name = ?", new String[] { searchHistory.getName() });
		db.close();
	}
	
	/**
	 * Returns how many local favourites have a city equal to the argument; 0 means none.
	 */
	public synchronized int findmylocation(String name){
		if (!tabIsExist("collection")) {
			db.execSQL("create table if not exists collection(id integer PRIMARY KEY AUTOINCREMENT, name TEXT, city TEXT, latitude TEXT, longitude TEXT)");
		}
		db = getDB(true);
		Cursor cursor =db.rawQuery("select * from collection where city=?", new String[]{name});
		int line = cursor.getCount();
		cursor.close();
		db.close();
		return line;
	}
	
	/**
	 * Same count on collection_web, matched against the city_web column.
	 */
	public synchronized int findmylocation_web(String name){
		if (!tabIsExist("collection_web")) {
			db.execSQL("create table if not exists collection_web(id integer PRIMARY KEY AUTOINCREMENT, address_id_web TEXT, name_web TEXT, city_web TEXT, latitude_web TEXT, longitude_web TEXT)");
		}
		db = getDB(true);
		Cursor cursor =db.rawQuery("select * from collection_web where city_web=?", new String[]{name});
		int line = cursor.getCount();
		cursor.close();
		db.close();
		return line;
	}
	
	/**
	 * Always appends a new row without checking for an existing entry, so saving the same place
	 * twice gives two rows.
	 */
	public synchronized void insertCollectionList(CollectionInfo collection) {
		db = getDB(true);
		if (!tabIsExist("collection")) {
			db.execSQL("create table if not exists collection(id integer PRIMARY KEY AUTOINCREMENT, name TEXT, city TEXT, latitude TEXT, longitude TEXT)");
		}
		ContentValues values = new ContentValues();
		values.put("name", collection.getName());
		values.put("city", collection.getCity());
		values.put("latitude", collection.getLatitude());
		values.put("longitude", collection.getLongitude());
		db.insert("collection", null, values);
		db.close();
	}
	
	/**
	 * Upserts by address id: an existing row with the same address_id_web is updated in place with
	 * all five values, otherwise a new row is inserted. Example: saving address id "A1" twice
	 * leaves one row holding the second call's data.
	 */
	public synchronized void insertCollectionList_web(CollectionInfo collection) {
		db = getDB(true);
		ContentValues values = new ContentValues();
		values.put("name_web", collection.getName());
		values.put("city_web", collection.getCity());
		values.put("latitude_web", collection.getLatitude());
		values.put("longitude_web", collection.getLongitude());
		values.put("address_id_web", collection.getAddressid());
		if (!tabIsExist("collection_web")) {
			db.execSQL("create table if not exists collection_web(id integer PRIMARY KEY AUTOINCREMENT, address_id_web TEXT, name_web TEXT, city_web TEXT, latitude_web TEXT, longitude_web TEXT)");
		}
		Cursor cursor = db.query("collection_web", null, "address_id_web = ?", new String[] { collection.getAddressid() }, null, null, null);
		if (cursor.moveToNext()) {
			db.update("collection_web", values, "address_id_web = ?", new String[] { collection.getAddressid() });
		} else {
			db.insert("collection_web", null, values);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Reads every local favourite, including its row id as a string, which DeleteCollectionItem
	 * uses to find the row. If the table is missing, it is created here with an extra address_id
	 * column.
	 */
	public synchronized ArrayList<CollectionInfo> getCollectionList() {
		ArrayList<CollectionInfo> list = new ArrayList<CollectionInfo>();
		db = getDB(false);
		if (!tabIsExist("collection")) {
			db.execSQL("create table if not exists collection(id integer PRIMARY KEY AUTOINCREMENT, address_id TEXT, name TEXT, city TEXT, latitude TEXT, longitude TEXT)");
		}
		Cursor cursor = db.query("collection", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			CollectionInfo collection = new CollectionInfo();
			collection.setName(cursor.getString(cursor.getColumnIndex("name")));
			collection.setCity(cursor.getString(cursor.getColumnIndex("city")));
			collection.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
			collection.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
			collection.setId(cursor.getString(cursor.getColumnIndex("id")));
			Log.e("DTQ", "database LATITUDE = " + cursor.getString(cursor.getColumnIndex("latitude")) + "LONGITUDE = " + cursor.getString(cursor.getColumnIndex("longitude")));
			list.add(collection);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Maps the _web columns back onto the same CollectionInfo fields, including addressid, and
	 * logs how many rows were read.
	 */
	public synchronized ArrayList<CollectionInfo> getCollectionList_web() {
		ArrayList<CollectionInfo> list = new ArrayList<CollectionInfo>();
		db = getDB(false);
		if (!tabIsExist("collection_web")) {
			db.execSQL("create table if not exists collection_web(id integer PRIMARY KEY AUTOINCREMENT, address_id_web TEXT, name_web TEXT, city_web TEXT, latitude_web TEXT, longitude_web TEXT)");
		}
		Cursor cursor = db.query("collection_web", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			CollectionInfo collection = new CollectionInfo();
			collection.setName(cursor.getString(cursor.getColumnIndex("name_web")));
			collection.setCity(cursor.getString(cursor.getColumnIndex("city_web")));
			collection.setLatitude(cursor.getString(cursor.getColumnIndex("latitude_web")));
			collection.setLongitude(cursor.getString(cursor.getColumnIndex("longitude_web")));
			collection.setAddressid(cursor.getString(cursor.getColumnIndex("address_id_web")));
			list.add(collection);
		}
		
		Log.e("SearchAddressListVoLog", "getcollectlist_web = " + list.size());
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Deletes by row id only; among the shown methods, only getCollectionList fills that id.
	 */
	public synchronized void DeleteCollectionItem(CollectionInfo collection) {
		db = getDB(true);
		if (!tabIsExist("collection")) {
			db.execSQL("create table if not exists collection(id integer PRIMARY KEY AUTOINCREMENT, name TEXT, city TEXT, latitude TEXT, longitude TEXT)");
		}
		ContentValues values = new ContentValues();
		values.put("name", collection.getName());
		values.put("city", collection.getCity());
		values.put("latitude", collection.getLatitude());
		values.put("longitude", collection.getLongitude());
		db.delete("collection", "id = ?", new String[] { collection.getId() });
		db.close();
	}
	
	/**
	 * Deletes every row whose address_id_web equals the object's addressid.
	 */
	public synchronized void DeleteCollectionItem_web(CollectionInfo collection){
		db = getDB(true);
		if (!tabIsExist("collection_web")) {
			db.execSQL("create table if not exists collection_web(id integer PRIMARY KEY AUTOINCREMENT, address_id_web TEXT, name_web TEXT, city_web TEXT, latitude_web TEXT, longitude_web TEXT)");
		}
		ContentValues values = new ContentValues();
		values.put("name_web", collection.getName());
		values.put("city_web", collection.getCity());
		values.put("latitude_web", collection.getLatitude());
		values.put("longitude_web", collection.getLongitude());
		db.delete("collection_web", "address_id_web = ?", new String[] { collection.getAddressid() });
		db.close();
	}
	/**
	 * True when at least one collection_web row has this address id; both branches close the
	 * cursor and the database before returning.
	 */
	public synchronized boolean haveCollectionItem_web(String addressID){
		db = getDB(true);
		if (!tabIsExist("collection_web")) {
			db.execSQL("create table if not exists collection_web(id integer PRIMARY KEY AUTOINCREMENT, address_id_web TEXT, name_web TEXT, city_web TEXT, latitude_web TEXT, longitude_web TEXT)");
		}
		Cursor cursor = db.query("collection_web", null, "address_id_web = ?", new String[] { addressID }, null, null, null);
		if (cursor.moveToNext()) {
			cursor.close();
			db.close();
			return true;
		}else{
			cursor.close();
			db.close();
			return false;
		}
	}
	
}
