/*
 * Keeps one SQLite file, weather_all_city.db, in a WeatherDB folder under external storage, and
 * serves two kinds of data from it. One is a cache table of weather records, each keyed by a city
 * code plus a function id. The other is a read-only city table (id, name, district, province)
 * whose rows become CityCardData. The constructor opens the file and creates the cache table only
 * if the open worked. Callers can check isOpen, then insert, update or query, then close. Most
 * city lookups share one rule for building the display name.
 */
package com.cn.dormeza.ssp.weather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.cn.dormeza.ssp.weather.common.data.CityCardData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 天气子卡的数据库操作帮助类
 */
public class DBHelper {
	private static final String TAG = "WeatherDBHelperByZhaoYu";
	
	/**
	 * Stays empty until the constructor sets it, and openDatabase builds its path from it, so it
	 * must be set before the database is opened.
	 */
	private String DATABASE_PATH = "";
	
	private String DATABASE_CITYLIST = "weather_all_city.db";
	/**
	 * 创建天气子卡数据库缓存时的语句
	 */
	private String createCityWeatherTable="";
	
	public static final String DATABASE_TABLE_CITYWEATHERDATA = "citydatacacheweather";
	public static final String COL_CITYCODE = "citycode";
	public static final String COL_CITYNAME = "cityname";
	public static final String COL_UPDATETIME = "updatetime";
	public static final String COL_FUNCID = "funcid";
	public static final String COL_PROTOCOLDATA = "protocoldata";
	public static final String COL_RESERVEDFIELDONE = "reservedfieldOne";
	public static final String COL_RESERVEDFIELDTWO = "reservedfieldTwo";
	
	Context context;
	SQLiteDatabase database;

	public DBHelper(Context context) {
		this.context = context;
		// Must run before openDatabase below, which appends File.separator and the file name to
		// this folder path.
		DATABASE_PATH = Environment.getExternalStorageDirectory() + File.separator + "WeatherDB";
		// Null when opening fails; then no table is created and isOpen reports false.
		database = openDatabase();
		if(database!=null){
			//创建缓存天气子卡城市数据的数据库
			createCityWeatherTable = "CREATE TABLE IF NOT EXISTS "+ DATABASE_TABLE_CITYWEATHERDATA
					+" ("+ "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ COL_CITYCODE +" TEXT,"
					+ COL_CITYNAME +" TEXT,"
					+ COL_UPDATETIME +" TEXT,"
					+ COL_FUNCID +" TEXT,"
					+ COL_PROTOCOLDATA +" TEXT,"
					+ COL_RESERVEDFIELDONE +" TEXT,"
					+ COL_RESERVEDFIELDTWO +" TEXT"
					+");";
			// IF NOT EXISTS keeps rows from earlier runs, so building a new DBHelper never clears
			// the cache. There is no unique constraint on citycode and funcid, and id is the only
			// key.
			database.execSQL(createCityWeatherTable);
			Log.e(TAG, "创建缓存天气城市数据表");
		}
	}

	/**
	 * 向对象城市对应的天气表中添加数据
	 * @param cityWeather
	 */
	public void insertCityData(CityWeatherDataCache cityWeather){
		try {
			ContentValues cv= new ContentValues();
			cv.put(COL_CITYCODE, cityWeather.getCityCode());
			cv.put(COL_CITYNAME, cityWeather.getCityName());
			cv.put(COL_UPDATETIME, cityWeather.getUpdateTime());
			cv.put(COL_FUNCID, cityWeather.getFuncId());
			cv.put(COL_PROTOCOLDATA, cityWeather.getProtocolData());
			cv.put(COL_RESERVEDFIELDONE, cityWeather.getReservedFieldOne());
			cv.put(COL_RESERVEDFIELDTWO, cityWeather.getReservedFieldTwo());
			// Each call adds a new row, even for a citycode and funcid pair that is already
			// stored. The row id returned by insert is thrown away, and any exception is only
			// logged.
			database.insert(DATABASE_TABLE_CITYWEATHERDATA, null, cv);
			Log.e(TAG, "insertCityData 添加成功");
		} catch (Exception e) {
			Log.e(TAG, "insertCityData Exception:"+cityWeather.getFuncId()+e.toString());
		}
	}
	
	/**
	 * 更新缓存的天气子卡城市数据
	 * @param cityWeather
	 */
	public void updateCityData(CityWeatherDataCache cityWeather){
		try {
			ContentValues  cv = new ContentValues ();  
			cv.put(COL_CITYCODE, cityWeather.getCityCode());
			cv.put(COL_CITYNAME, cityWeather.getCityName());
			cv.put(COL_UPDATETIME, cityWeather.getUpdateTime());
			cv.put(COL_FUNCID, cityWeather.getFuncId());
			cv.put(COL_PROTOCOLDATA, cityWeather.getProtocolData());
			cv.put(COL_RESERVEDFIELDONE, cityWeather.getReservedFieldOne());
			cv.put(COL_RESERVEDFIELDTWO, cityWeather.getReservedFieldTwo());
			// Rows are matched on the citycode and funcid pair. Every matching row gets all seven
			// columns overwritten, including the two key columns with the same values. If nothing
			// matches, no row changes and no row is added.
			String whereClause = COL_CITYCODE+"=? and "+COL_FUNCID+"=?";
			// String.valueOf turns a null code into the text "null". The query then compares
			// against that literal text, not against SQL NULL.
			String[] whereArgs = new String[]{String.valueOf(cityWeather.getCityCode()), String.valueOf(cityWeather.getFuncId())};
			database.update(DATABASE_TABLE_CITYWEATHERDATA, cv, whereClause, whereArgs);
			Log.e(TAG,"updateCityData  更新数据成功");
		} catch (Exception e) {
			Log.e(TAG, "updateCityData exception:"+e.toString());
		}
	}
	
	/**
	 * 查询是否存在对应的城市数据
	 * @param citycode
	 * @param functionid
	 */
	public CityWeatherDataCache isQueryCityWeatherData(String citycode, String functionid){
		// There are three results. It returns null if the cursor is null or an exception is
		// thrown. It returns an object with every field set to "" when no row matches. Otherwise
		// it returns an object filled from the matching rows.
		CityWeatherDataCache cityWeather = null;
		try {
			Cursor cursor;
			cursor = database.query(DATABASE_TABLE_CITYWEATHERDATA, null,
					COL_CITYCODE + "=? and "+COL_FUNCID+"=?", new String[] { String.valueOf(citycode), String.valueOf(functionid) }, null, null, null, null);
			Log.e(TAG, "isQueryCityWeatherData 查询数据");
			if (cursor != null) {
				
				cityWeather = new CityWeatherDataCache();
				if (cursor.getCount()!=0) {
					Log.e(TAG, "isQueryCityWeatherData cursor.getCount() ~= 0 have data");
					// Each pass overwrites the same object, so when several rows share the pair,
					// the last row the cursor returns wins.
					while (cursor.moveToNext()) {
						cityWeather.setCityCode(cursor.getString(cursor
								.getColumnIndex(COL_CITYCODE)));
						cityWeather.setCityName(cursor.getString(cursor
								.getColumnIndex(COL_CITYNAME)));
						cityWeather.setFuncId(cursor.getString(cursor
								.getColumnIndex(COL_FUNCID)));
						cityWeather.setUpdateTime(cursor.getString(cursor
								.getColumnIndex(COL_UPDATETIME)));
						cityWeather.setProtocolData(cursor.getString(cursor
								.getColumnIndex(COL_PROTOCOLDATA)));
						cityWeather.setReservedFieldOne(cursor.getString(cursor
								.getColumnIndex(COL_RESERVEDFIELDONE)));
						cityWeather.setReservedFieldTwo(cursor.getString(cursor
								.getColumnIndex(COL_RESERVEDFIELDTWO)));
					}
				}else{
					// A missing pair comes back as a non-null object with empty strings rather
					// than null, so callers must test the field values, not the reference.
					cityWeather.setCityCode("");
					cityWeather.setCityName("");
					cityWeather.setFuncId("");
					cityWeather.setUpdateTime("");
					cityWeather.setProtocolData("");
					cityWeather.setReservedFieldOne("");
					cityWeather.setReservedFieldTwo("");
					Log.e(TAG, "isQueryCityWeatherData cursor.getCount() == 0 new le yi ge");
				}
				cursor.close();
			}else{
				Log.e(TAG, "isQueryCityWeatherData 读取数据库失败了");
			}
		} catch (Exception e) {
			Log.e(TAG, "isQueryCityWeatherData Exception："+e.toString());
		}
		return cityWeather;
	}

	/**
	 * Returns null on any exception, so the constructor's null check is the only signal that the
	 * file could not be opened or created.
	 */
	private SQLiteDatabase openDatabase() {
		try {
			String myPath = DATABASE_PATH + File.separator + DATABASE_CITYLIST;
			Log.e("dbhelperzy", myPath);
			return SQLiteDatabase.openOrCreateDatabase(myPath, null);
		} catch (Exception e) {
			Log.v("ccc", "打开数据库异常" + e.toString());
		}
		return null;
	}


	/**
	 * Selects rows whose id ends in 0100 or 0101. The array is sized from the row count first and
	 * filled in cursor order, so an empty result gives a zero-length array.
	 */
	public CityCardData[] QueryGroupCity() {
		Cursor cursor = database.rawQuery("select * from city where id like '%0100'"
				+ "or id like '%0101'", null);
		CityCardData[] tempCity = new CityCardData[cursor.getCount()];
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			CityCardData myCity = new CityCardData();
			myCity.setmCitycode(cursor.getString(cursor.getColumnIndex("id")));
			myCity.setmCityname(cursor.getString(cursor.getColumnIndex("name")));
			myCity.setmDistrictname(cursor.getString(cursor
					.getColumnIndex("district")));
			myCity.setmProvincename(cursor.getString(cursor
					.getColumnIndex("province")));
			tempCity[i] = myCity;
			cursor.moveToNext();
		}
		cursor.close();
		return tempCity;
	}

	public List<CityCardData> QueryChildCity(String citycode) {
		// Matches the first five characters of id, so citycode is a five-character prefix. For
		// example, "ABCDE" matches both "ABCDE0100" and "ABCDE0203", and the group row itself is
		// included in the list.
		Cursor cursor = database.rawQuery("select * from city where substr(id,1,5) = ?", new String[] { citycode });
		List<CityCardData> tempCity = new ArrayList<CityCardData>();
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			CityCardData myCity = new CityCardData();
			myCity.setmCitycode(cursor.getString(cursor.getColumnIndex("id")));
			myCity.setmDistrictname(cursor.getString(cursor
					.getColumnIndex("district")));
			myCity.setmProvincename(cursor.getString(cursor
					.getColumnIndex("province")));
			// 非地级市本身且名称与所属地区不同时，显示为“地区.名称”
			if (!("0100".equals(myCity.getmCitycode().substring(5)))
					&& (!cursor.getString(cursor.getColumnIndex("name"))
							.equals(cursor.getString(cursor
									.getColumnIndex("district"))))) {
				// substring(5) takes everything from index 5, so ids shorter than five characters
				// throw. For example, id "ABCDE0203" with name "N" and district "D" gets the name
				// "D.N". Id "ABCDE0100", or any row whose name equals its district, keeps the
				// plain name.
				myCity.setmCityname(cursor.getString(cursor.getColumnIndex("district")) + "."
						+ cursor.getString(cursor.getColumnIndex("name")));
			} else {
				myCity.setmCityname(cursor.getString(cursor.getColumnIndex("name")));
			}
			tempCity.add(myCity);
			cursor.moveToNext();
		}
		cursor.close();
		return tempCity;
	}

	public List<CityCardData> QuerySearchCity(String citycode) {
		Cursor cursor = database.rawQuery("select * from city where name like ?",
				new String[] { "%" + citycode + "%" });
		List<CityCardData> tempCity = new ArrayList<CityCardData>();
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			CityCardData myCity = new CityCardData();
			myCity.setmCitycode(cursor.getString(cursor.getColumnIndex("id")));
			myCity.setmDistrictname(cursor.getString(cursor
					.getColumnIndex("district")));
			myCity.setmProvincename(cursor.getString(cursor
					.getColumnIndex("province")));
			// Uses the same display-name rule as QueryChildCity, applied to every matching row.
			if (!("0100".equals(myCity.getmCitycode().substring(5)))
					&& (!cursor.getString(cursor.getColumnIndex("name"))
							.equals(cursor.getString(cursor
									.getColumnIndex("district"))))) {
				myCity.setmCityname(cursor.getString(cursor.getColumnIndex("district")) + "."
						+ cursor.getString(cursor.getColumnIndex("name")));
			} else {
				myCity.setmCityname(cursor.getString(cursor.getColumnIndex("name")));
			}
			tempCity.add(myCity);
			cursor.moveToNext();
		}
		cursor.close();
		return tempCity;
	}

	public CityCardData QueryHotCity(String citycode) {
		CityCardData myCity = null;
		// Looks up an exact id, so at most the first row is used. The method returns null when no
		// id matches.
		Cursor cursor = database.rawQuery("select * from city where id = ?",
				new String[] { String.valueOf(citycode) });
		if (cursor.moveToFirst()) {
			myCity = new CityCardData();
			myCity.setmCitycode(cursor.getString(cursor.getColumnIndex("id")));
			myCity.setmDistrictname(cursor.getString(cursor
					.getColumnIndex("district")));
			myCity.setmProvincename(cursor.getString(cursor
					.getColumnIndex("province")));
			// Uses the same display-name rule, so a hot city outside the 0100 position may show as
			// "district.name".
			if (!("0100".equals(myCity.getmCitycode().substring(5)))
					&& (!cursor.getString(cursor.getColumnIndex("name"))
							.equals(cursor.getString(cursor
									.getColumnIndex("district"))))) {
				myCity.setmCityname(cursor.getString(cursor.getColumnIndex("district")) + "."
						+ cursor.getString(cursor.getColumnIndex("name")));
			} else {
				myCity.setmCityname(cursor.getString(cursor.getColumnIndex("name")));
			}
		}
		cursor.close();
		return myCity;
	}
	
	public CityCardData QueryGpsCity(String cityName) {
		CityCardData myCity = null;
		Log.e("tagSSPWeatherSDKByZY", "args:"+cityName);
		// This is a prefix match: "ab" becomes "ab%". Only the first row is used, and the query
		// has no ORDER BY, so with several matches the row chosen is whatever SQLite returns
		// first. The method returns null when nothing matches.
		Cursor cursor = database.rawQuery("select * from city where name like ?",
				new String[] { cityName + "%" });
		Log.e("tagSSPWeatherSDKByZY", "cursor.getColumnCount():"+cursor.getColumnCount()+",getCount():"+cursor.getCount());
		if (cursor.moveToFirst()) {
			myCity = new CityCardData();
			myCity.setmCitycode(cursor.getString(cursor.getColumnIndex("id")));
			myCity.setmDistrictname(cursor.getString(cursor
					.getColumnIndex("district")));
			myCity.setmProvincename(cursor.getString(cursor
					.getColumnIndex("province")));
			if (!("0100".equals(myCity.getmCitycode().substring(5)))
					&& (!cursor.getString(cursor.getColumnIndex("name"))
							.equals(cursor.getString(cursor
									.getColumnIndex("district"))))) {
				myCity.setmCityname(cursor.getString(cursor.getColumnIndex("district")) + "."
						+ cursor.getString(cursor.getColumnIndex("name")));
			} else {
				myCity.setmCityname(cursor.getString(cursor.getColumnIndex("name")));
			}
		}
		cursor.close();
		return myCity;
	}
	
	//判断数据库是否正常打开
	public boolean isOpen(){
		// False both when opening failed in the constructor and after close has been called on
		// this helper.
		if(database!=null){
			if(database.isOpen()){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	//关闭数据库
	public void close(){
		// Only the constructor opens the database, so using it again after this needs a new
		// DBHelper.
		if(database!=null){
			database.close();
		}
	}
}
