/*
 * Reads and writes per-city weather rows in the SQLite table FiveData, one row for each city_code
 * and is_witch_day pair, with is_gps_city marking rows of the located city. The constructor opens
 * one writable database through CommonDatabaseHelper, and every other method uses that shared
 * handle until closeFiveDataTable closes it, so that call must come last. Readers copy each column
 * of a row into a CityCardData by column name; list readers return one object per row, and
 * single-row readers return one object or null when nothing matches. Results of insert, update and
 * delete are not passed back to callers.
 */
package com.cn.dormeza.ssp.weather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cn.dormeza.ssp.weather.common.data.CityCardData;

import java.util.ArrayList;
import java.util.List;

//sql管理类
public class CityCardDataEdit {
	private static final String TAG = "CityCardDataEditWeather";
	/**
	 * Kept so that closeFiveDataTable can close it after the database.
	 */
	CommonDatabaseHelper helper = null;
	/**
	 * Shared by every method; set once in the constructor and left null if opening there throws.
	 */
	SQLiteDatabase db = null;
	/**
	 * Used by the queries built here; selectCardById and carSelectCardById write FiveData into
	 * their SQL directly, so renaming the table means changing them as well.
	 */
	String TABLE_NAME = "FiveData";

	public CityCardDataEdit(Context context) {
		Log.e(TAG, "CityCardDataEdit");
		helper = new CommonDatabaseHelper(context);
		// Any exception while opening is only logged, so construction itself never fails on a
		// database error.
		try {
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			Log.e(TAG, "Exception:" + e.toString());
		}
	}

	/**
	 * Adds a new row from every field of cityCardData without looking for an existing row with the
	 * same city_code and is_witch_day; inserting the same pair twice stores two rows, and the
	 * single-object readers below then return the last one the cursor yields.
	 */
	public void insertCardTable(CityCardData cityCardData) {
		ContentValues values = new ContentValues();
		values.put("city_code", cityCardData.getmCitycode());// 城市编号
		values.put("city_name", cityCardData.getmCityname());// 城市名字
		values.put("d_weather_phen",
				cityCardData.getmDWeatherPhen()); // 白天天气现象
		values.put("n_weather_phen",
				cityCardData.getmNWeatherPhen()); // 夜晚天气现象
		values.put("d_wind_power",
				cityCardData.getmDWindPower()); // 白天风力
		values.put("n_wind_power",
				cityCardData.getmNWindPower()); // 夜晚风力
		values.put("d_wind_direction",
				cityCardData.getmDWindDirection()); // 白天风向
		values.put("n_wind_direction",
				cityCardData.getmNWindDirection()); // 夜晚风向
		values.put("is_witch_day",
				cityCardData.getIsWitchDay()); // 天数类型
		values.put("f_date",
				cityCardData.getDate()); // 日期
		values.put("f_holiday",
				cityCardData.getHoliday()); // 假日
		values.put("traditional_calendar",
				cityCardData.getTraditionCalendar()); // 农历
		values.put("week",
				cityCardData.getWeek()); // 星期
		values.put("f_sunrise",
				cityCardData.getSunRise()); // 日出
		values.put("f_sunset",
				cityCardData.getSunSet()); // 日落
		values.put("max_temp",
				cityCardData.getMaxTemp()); // 最高温度
		values.put("min_temp",
				cityCardData.getMinTemp()); // 最低温度
		values.put("is_gps_city",
				cityCardData.getIsGPSCity());
		// insert returns the new row id, or -1 on failure; the value is dropped, so a failed
		// insert is silent to the caller.
		db.insert(TABLE_NAME, null, values);

	}
	
	/**
	 * Returns one object per row whose is_witch_day is 1, across every city because the filter has
	 * no city condition, in the order SQLite returns them; with no such rows the list is empty.
	 */
	public List<CityCardData> selectOne(){
		String sql = "SELECT * FROM "+TABLE_NAME+" where is_witch_day = 1";
		Cursor c = db.rawQuery(sql, new String[] {});
		if (c != null) {
			Log.e("tagSSPWeatherSDKByWQ", "cursor is not null");
			List<CityCardData> list = new ArrayList<CityCardData>();

			// Each column is fetched by name on every row; text fields use getString, and the
			// is_witch_day and is_gps_city flags use getInt.
			while (c.moveToNext()) {
				Log.e("tagSSPWeatherSDKByWQ", "cursor有值");

				CityCardData cityCardData = new CityCardData();

				String citycode = c.getString(c
						.getColumnIndex("city_code"));
				cityCardData.setmCitycode(citycode);

				String cityname = c.getString(c
						.getColumnIndex("city_name"));
				cityCardData.setmCityname(cityname);

				String dWeatherPhen = c.getString(c
						.getColumnIndex("d_weather_phen"));
				cityCardData.setmDWeatherPhen(dWeatherPhen);

				String nWeatherPhen = c.getString(c
						.getColumnIndex("n_weather_phen"));
				cityCardData.setmNWeatherPhen(nWeatherPhen);

				String dWindPower = c.getString(c
						.getColumnIndex("d_wind_power"));
				cityCardData.setmDWindPower(dWindPower);

				String nWindPower = c.getString(c
						.getColumnIndex("n_wind_power"));
				cityCardData.setmNWindPower(nWindPower);

				String dWindDirection = c.getString(c
						.getColumnIndex("d_wind_direction"));
				cityCardData.setmDWindDirection(dWindDirection);

				String nWindDirection = c.getString(c
						.getColumnIndex("n_wind_direction"));
				cityCardData.setmNWindDirection(nWindDirection);
				
				int isWitchDay = c.getInt(c
						.getColumnIndex("is_witch_day"));
				cityCardData.setIsWitchDay(isWitchDay);
				
				String date = c.getString(c
						.getColumnIndex("f_date"));
				cityCardData.setDate(date);
				
				String holiday = c.getString(c
						.getColumnIndex("f_holiday"));
				cityCardData.setHoliday(holiday);
				
				String traditioncalendar = c.getString(c
						.getColumnIndex("traditional_calendar"));
				cityCardData.setTraditionCalendar(traditioncalendar);
				
				String week = c.getString(c
						.getColumnIndex("week"));
				cityCardData.setWeek(week);
				
				String sunRise = c.getString(c
						.getColumnIndex("f_sunrise"));
				cityCardData.setSunRise(sunRise);
				
				String sunSet = c.getString(c
						.getColumnIndex("f_sunset"));
				cityCardData.setSunSet(sunSet);
				
				String maxTemp = c.getString(c
						.getColumnIndex("max_temp"));
				cityCardData.setMaxTemp(maxTemp);

				String minTemp = c.getString(c
						.getColumnIndex("min_temp"));
				cityCardData.setMinTemp(minTemp);
				
				int isGPSCity = c.getInt(c
						.getColumnIndex("is_gps_city"));
				cityCardData.setIsGPSCity(isGPSCity);
		
				list.add(cityCardData);
			}
			// Closed before returning, since every row has already been copied into its own
			// object.
			c.close();
			return list;
		}
		return null;
		
		
	}
	
	/**
	 * Reads the row for one city and one is_witch_day value. stype is joined into the SQL text
	 * while cityCode is bound, so for stype 2 the statement ends in 'is_witch_day = 2' and the
	 * city arrives as the '?' argument.
	 */
	public CityCardData CarSelectOneDayDetail(String cityCode ,int stype) {// 查询单天天气信息
		String sql = "SELECT * FROM " + TABLE_NAME + " where city_code = ? and is_witch_day = " + stype;
		Cursor c = db.rawQuery(sql, new String[] {cityCode});
		// One object is reused for every matching row, so if several rows match, its fields end up
		// holding the last row read.
		CityCardData cityCardData = new CityCardData();
		if (c != null) {
			while (c.moveToNext()) {
				String citycode = c.getString(c
						.getColumnIndex("city_code"));
				cityCardData.setmCitycode(citycode);

				String cityname = c.getString(c
						.getColumnIndex("city_name"));
				cityCardData.setmCityname(cityname);

				String dWeatherPhen = c.getString(c
						.getColumnIndex("d_weather_phen"));
				cityCardData.setmDWeatherPhen(dWeatherPhen);

				String nWeatherPhen = c.getString(c
						.getColumnIndex("n_weather_phen"));
				cityCardData.setmNWeatherPhen(nWeatherPhen);

				String dWindPower = c.getString(c
						.getColumnIndex("d_wind_power"));
				cityCardData.setmDWindPower(dWindPower);

				String nWindPower = c.getString(c
						.getColumnIndex("n_wind_power"));
				cityCardData.setmNWindPower(nWindPower);

				String dWindDirection = c.getString(c
						.getColumnIndex("d_wind_direction"));
				cityCardData.setmDWindDirection(dWindDirection);

				String nWindDirection = c.getString(c
						.getColumnIndex("n_wind_direction"));
				cityCardData.setmNWindDirection(nWindDirection);
				
				int isWitchDay = c.getInt(c
						.getColumnIndex("is_witch_day"));
				cityCardData.setIsWitchDay(isWitchDay);
				
				String date = c.getString(c
						.getColumnIndex("f_date"));
				cityCardData.setDate(date);
				
				String holiday = c.getString(c
						.getColumnIndex("f_holiday"));
				cityCardData.setHoliday(holiday);
				
				String traditioncalendar = c.getString(c
						.getColumnIndex("traditional_calendar"));
				cityCardData.setTraditionCalendar(traditioncalendar);
				
				String week = c.getString(c
						.getColumnIndex("week"));
				cityCardData.setWeek(week);
				
				String sunRise = c.getString(c
						.getColumnIndex("f_sunrise"));
				cityCardData.setSunRise(sunRise);
				
				String sunSet = c.getString(c
						.getColumnIndex("f_sunset"));
				cityCardData.setSunSet(sunSet);
				
				String maxTemp = c.getString(c
						.getColumnIndex("max_temp"));
				cityCardData.setMaxTemp(maxTemp);

				String minTemp = c.getString(c
						.getColumnIndex("min_temp"));
				cityCardData.setMinTemp(minTemp);
				
				int isGPSCity = c.getInt(c
						.getColumnIndex("is_gps_city"));
				cityCardData.setIsGPSCity(isGPSCity);		
			}
			c.close();
		}
		// The result depends on the row count, not on the object: zero matches returns null
		// instead of the empty object created above.
		if (c.getCount() > 0) {// 数据库存在
			return cityCardData;
		} else {
			return null;
		}

	}

	/**
	 * Returns every row in the table, all cities and all is_witch_day values, one object each; an
	 * empty table gives an empty list.
	 */
	public List<CityCardData> selectAllCard() {// 查询所有天数的天气信息
		String sql = "SELECT * FROM " + TABLE_NAME;
		Cursor c = db.rawQuery(sql, new String[] {});
		if (c != null) {
			List<CityCardData> list = new ArrayList<CityCardData>();

			while (c.moveToNext()) {
				CityCardData cityCardData = new CityCardData();

				String citycode = c.getString(c
						.getColumnIndex("city_code"));
				cityCardData.setmCitycode(citycode);

				String cityname = c.getString(c
						.getColumnIndex("city_name"));
				cityCardData.setmCityname(cityname);

				String dWeatherPhen = c.getString(c
						.getColumnIndex("d_weather_phen"));
				cityCardData.setmDWeatherPhen(dWeatherPhen);

				String nWeatherPhen = c.getString(c
						.getColumnIndex("n_weather_phen"));
				cityCardData.setmNWeatherPhen(nWeatherPhen);

				String dWindPower = c.getString(c
						.getColumnIndex("d_wind_power"));
				cityCardData.setmDWindPower(dWindPower);

				String nWindPower = c.getString(c
						.getColumnIndex("n_wind_power"));
				cityCardData.setmNWindPower(nWindPower);

				String dWindDirection = c.getString(c
						.getColumnIndex("d_wind_direction"));
				cityCardData.setmDWindDirection(dWindDirection);

				String nWindDirection = c.getString(c
						.getColumnIndex("n_wind_direction"));
				cityCardData.setmNWindDirection(nWindDirection);
				
				int isWitchDay = c.getInt(c
						.getColumnIndex("is_witch_day"));
				cityCardData.setIsWitchDay(isWitchDay);
				
				String date = c.getString(c
						.getColumnIndex("f_date"));
				cityCardData.setDate(date);
				
				String holiday = c.getString(c
						.getColumnIndex("f_holiday"));
				cityCardData.setHoliday(holiday);
				
				String traditioncalendar = c.getString(c
						.getColumnIndex("traditional_calendar"));
				cityCardData.setTraditionCalendar(traditioncalendar);
				
				String week = c.getString(c
						.getColumnIndex("week"));
				cityCardData.setWeek(week);
				
				String sunRise = c.getString(c
						.getColumnIndex("f_sunrise"));
				cityCardData.setSunRise(sunRise);
				
				String sunSet = c.getString(c
						.getColumnIndex("f_sunset"));
				cityCardData.setSunSet(sunSet);
				
				String maxTemp = c.getString(c
						.getColumnIndex("max_temp"));
				cityCardData.setMaxTemp(maxTemp);

				String minTemp = c.getString(c
						.getColumnIndex("min_temp"));
				cityCardData.setMinTemp(minTemp);
				
				int isGPSCity = c.getInt(c
						.getColumnIndex("is_gps_city"));
				cityCardData.setIsGPSCity(isGPSCity);

				list.add(cityCardData);
			}
			c.close();
			return list;
		}
		return null;
	}
	
	/**
	 * Writes isGPS into is_gps_city on every row of the city, whatever its is_witch_day value; a
	 * code with no rows changes nothing.
	 */
	public void updateIsGpsCity(int isGPS,String cityCode) {
		ContentValues values = new ContentValues();
		values.put("is_gps_city", isGPS);
		// cityCode is bound, not joined into the SQL, so quotes or other SQL characters in it are
		// matched literally.
		db.update(TABLE_NAME, values,
				"city_code = ? ",	new String[] { cityCode});
	}
	
	/**
	 * With a null where clause the update touches every row and clears the flag for all cities;
	 * calling this before updateIsGpsCity(1, code) leaves only that city's rows flagged.
	 */
	public void updateNotGpsCity() {
		ContentValues values = new ContentValues();
		values.put("is_gps_city", 0);
		db.update(TABLE_NAME, values,
				null, 	new String[] { });
	}

	/**
	 * Returns the city_code of the first row with is_gps_city 1 and is_witch_day 1, or null when
	 * no such row exists.
	 */
	public String selectGpsCity() {
		String sql = "SELECT * FROM "+TABLE_NAME+" WHERE is_gps_city = 1 and is_witch_day = 1";
		Cursor c = db.rawQuery(sql, new String[]{});
		String cityCode = null;
		// The count check keeps moveToFirst and getString off an empty cursor; the close below
		// runs whether or not a row was found.
		if (c != null && c.getCount()>0){
			c.moveToFirst();
			cityCode = c.getString(c
					.getColumnIndex("city_code"));
		}
		if (c != null) {
			c.close();
		}
		
		return cityCode;
	}
	
	/**
	 * Loads the flagged city's row whose is_witch_day is 2. As in CarSelectOneDayDetail, one
	 * object is reused, so several flagged cities leave the last row read, and no match gives
	 * null.
	 */
	public CityCardData selectGpsCityData(){
		String sql = "SELECT * FROM "+TABLE_NAME+" WHERE is_gps_city = 1 and is_witch_day = 2";
		Cursor c = db.rawQuery(sql, new String[] {});
		CityCardData cityCardData = new CityCardData();
		if (c != null) {
			while (c.moveToNext()) {
				String citycode = c.getString(c
						.getColumnIndex("city_code"));
				cityCardData.setmCitycode(citycode);

				String cityname = c.getString(c
						.getColumnIndex("city_name"));
				cityCardData.setmCityname(cityname);

				String dWeatherPhen = c.getString(c
						.getColumnIndex("d_weather_phen"));
				cityCardData.setmDWeatherPhen(dWeatherPhen);

				String nWeatherPhen = c.getString(c
						.getColumnIndex("n_weather_phen"));
				cityCardData.setmNWeatherPhen(nWeatherPhen);

				String dWindPower = c.getString(c
						.getColumnIndex("d_wind_power"));
				cityCardData.setmDWindPower(dWindPower);

				String nWindPower = c.getString(c
						.getColumnIndex("n_wind_power"));
				cityCardData.setmNWindPower(nWindPower);

				String dWindDirection = c.getString(c
						.getColumnIndex("d_wind_direction"));
				cityCardData.setmDWindDirection(dWindDirection);

				String nWindDirection = c.getString(c
						.getColumnIndex("n_wind_direction"));
				cityCardData.setmNWindDirection(nWindDirection);
				
				int isWitchDay = c.getInt(c
						.getColumnIndex("is_witch_day"));
				cityCardData.setIsWitchDay(isWitchDay);
				
				String date = c.getString(c
						.getColumnIndex("f_date"));
				cityCardData.setDate(date);
				
				String holiday = c.getString(c
						.getColumnIndex("f_holiday"));
				cityCardData.setHoliday(holiday);
				
				String traditioncalendar = c.getString(c
						.getColumnIndex("traditional_calendar"));
				cityCardData.setTraditionCalendar(traditioncalendar);
				
				String week = c.getString(c
						.getColumnIndex("week"));
				cityCardData.setWeek(week);
				
				String sunRise = c.getString(c
						.getColumnIndex("f_sunrise"));
				cityCardData.setSunRise(sunRise);
				
				String sunSet = c.getString(c
						.getColumnIndex("f_sunset"));
				cityCardData.setSunSet(sunSet);
				
				String maxTemp = c.getString(c
						.getColumnIndex("max_temp"));
				cityCardData.setMaxTemp(maxTemp);

				String minTemp = c.getString(c
						.getColumnIndex("min_temp"));
				cityCardData.setMinTemp(minTemp);
				
				int isGPSCity = c.getInt(c
						.getColumnIndex("is_gps_city"));
				cityCardData.setIsGPSCity(isGPSCity);		
			}
			c.close();
		}
		if (c.getCount() > 0) {// 数据库存在
			return cityCardData;
		} else {
			return null;
		}
	}

	/**
	 * Applies cv only to rows for cityCode whose is_witch_day matches i, which is a string because
	 * update takes its where arguments as String[]; when no row matches, nothing is written and no
	 * row is added.
	 */
	public void updateCityData(ContentValues cv,String cityCode, String i) {// 更新数据库
		db.update(TABLE_NAME, cv,
				"city_code = ? " + "and is_witch_day = ?",
				new String[] { cityCode, i });
	}

	/**
	 * Deletes every row of the city at once, all is_witch_day values included; an unknown code
	 * deletes nothing.
	 */
	public void delOneCardData(String cityCode) {// 删除卡片的天气信息
		db.delete(TABLE_NAME, "city_code=?", new String[] { cityCode });
	}

	/**
	 * Works as a presence test: returns the code itself when at least one row has it, and null
	 * otherwise.
	 */
	public String isExistCard(String cityCode) {
		String sql = "SELECT city_code FROM "+TABLE_NAME+" where city_code =? ";
		Cursor cursor = db.rawQuery(sql,new String[]{cityCode});
		String city_code = null;
		if(cursor != null){
			if(cursor.moveToNext()){
				city_code = cursor.getString(cursor.getColumnIndex("city_code"));
			}
			cursor.close();
		}
		return city_code;
	}

	/**
	 * Returns all rows for one city, one object per stored is_witch_day value; the list is created
	 * before the query, so a city with no rows gives an empty list rather than null.
	 */
	public List<CityCardData> selectCardById(String cityCode) {
		List<CityCardData> list = new ArrayList<CityCardData>();
		String paramValues[] = {cityCode};
		Cursor c = db.rawQuery("SELECT * FROM FiveData where city_code = ?", paramValues);
		if (c != null) {
			while (c.moveToNext()) {
				CityCardData cityCardData = new CityCardData();

				String citycode = c.getString(c
						.getColumnIndex("city_code"));
				cityCardData.setmCitycode(citycode);

				String cityname = c.getString(c
						.getColumnIndex("city_name"));
				cityCardData.setmCityname(cityname);

				String dWeatherPhen = c.getString(c
						.getColumnIndex("d_weather_phen"));
				cityCardData.setmDWeatherPhen(dWeatherPhen);

				String nWeatherPhen = c.getString(c
						.getColumnIndex("n_weather_phen"));
				cityCardData.setmNWeatherPhen(nWeatherPhen);

				String dWindPower = c.getString(c
						.getColumnIndex("d_wind_power"));
				cityCardData.setmDWindPower(dWindPower);

				String nWindPower = c.getString(c
						.getColumnIndex("n_wind_power"));
				cityCardData.setmNWindPower(nWindPower);

				String dWindDirection = c.getString(c
						.getColumnIndex("d_wind_direction"));
				cityCardData.setmDWindDirection(dWindDirection);

				String nWindDirection = c.getString(c
						.getColumnIndex("n_wind_direction"));
				cityCardData.setmNWindDirection(nWindDirection);
				
				int isWitchDay = c.getInt(c
						.getColumnIndex("is_witch_day"));
				cityCardData.setIsWitchDay(isWitchDay);
				
				String date = c.getString(c
						.getColumnIndex("f_date"));
				cityCardData.setDate(date);
				
				String holiday = c.getString(c
						.getColumnIndex("f_holiday"));
				cityCardData.setHoliday(holiday);
				
				String traditioncalendar = c.getString(c
						.getColumnIndex("traditional_calendar"));
				cityCardData.setTraditionCalendar(traditioncalendar);
				
				String week = c.getString(c
						.getColumnIndex("week"));
				cityCardData.setWeek(week);
				
				String sunRise = c.getString(c
						.getColumnIndex("f_sunrise"));
				cityCardData.setSunRise(sunRise);
				
				String sunSet = c.getString(c
						.getColumnIndex("f_sunset"));
				cityCardData.setSunSet(sunSet);
				
				String maxTemp = c.getString(c
						.getColumnIndex("max_temp"));
				cityCardData.setMaxTemp(maxTemp);

				String minTemp = c.getString(c
						.getColumnIndex("min_temp"));
				cityCardData.setMinTemp(minTemp);
				
				int isGPSCity = c.getInt(c
						.getColumnIndex("is_gps_city"));
				cityCardData.setIsGPSCity(isGPSCity);
		
				list.add(cityCardData);
			}
			c.close();
			return list;
		}
		return list;
	}

	/**
	 * Returns the city's row with is_witch_day 2, or null when there is none; with several matches
	 * the single object returned holds the last row read.
	 */
	public CityCardData carSelectCardById(String cityCode) {//查询单天的详细数据
		String paramValues[] = {cityCode};
		Cursor c = db.rawQuery("SELECT * FROM FiveData where city_code = ? and is_witch_day = 2", paramValues);
		
		// Starts as null so that no object is built when the cursor yields no rows.
		CityCardData cityCardData = null;
		if (c != null) {
			while (c.moveToNext()) {
				// A fresh object per row keeps an earlier row's values from mixing into the
				// returned one.
				cityCardData = new CityCardData();
				
				String citycode = c.getString(c
						.getColumnIndex("city_code"));
				cityCardData.setmCitycode(citycode);

				String cityname = c.getString(c
						.getColumnIndex("city_name"));
				cityCardData.setmCityname(cityname);

				String dWeatherPhen = c.getString(c
						.getColumnIndex("d_weather_phen"));
				cityCardData.setmDWeatherPhen(dWeatherPhen);

				String nWeatherPhen = c.getString(c
						.getColumnIndex("n_weather_phen"));
				cityCardData.setmNWeatherPhen(nWeatherPhen);

				String dWindPower = c.getString(c
						.getColumnIndex("d_wind_power"));
				cityCardData.setmDWindPower(dWindPower);

				String nWindPower = c.getString(c
						.getColumnIndex("n_wind_power"));
				cityCardData.setmNWindPower(nWindPower);

				String dWindDirection = c.getString(c
						.getColumnIndex("d_wind_direction"));
				cityCardData.setmDWindDirection(dWindDirection);

				String nWindDirection = c.getString(c
						.getColumnIndex("n_wind_direction"));
				cityCardData.setmNWindDirection(nWindDirection);
				
				int isWitchDay = c.getInt(c
						.getColumnIndex("is_witch_day"));
				cityCardData.setIsWitchDay(isWitchDay);
				
				String date = c.getString(c
						.getColumnIndex("f_date"));
				cityCardData.setDate(date);
				
				String holiday = c.getString(c
						.getColumnIndex("f_holiday"));
				cityCardData.setHoliday(holiday);
				
				String traditioncalendar = c.getString(c
						.getColumnIndex("traditional_calendar"));
				cityCardData.setTraditionCalendar(traditioncalendar);
				
				String week = c.getString(c
						.getColumnIndex("week"));
				cityCardData.setWeek(week);
				
				String sunRise = c.getString(c
						.getColumnIndex("f_sunrise"));
				cityCardData.setSunRise(sunRise);
				
				String sunSet = c.getString(c
						.getColumnIndex("f_sunset"));
				cityCardData.setSunSet(sunSet);
				
				String maxTemp = c.getString(c
						.getColumnIndex("max_temp"));
				cityCardData.setMaxTemp(maxTemp);

				String minTemp = c.getString(c
						.getColumnIndex("min_temp"));
				cityCardData.setMinTemp(minTemp);
				
				int isGPSCity = c.getInt(c
						.getColumnIndex("is_gps_city"));
				cityCardData.setIsGPSCity(isGPSCity);
			}
			c.close();
		}
		// Same rule as the other single-row readers: a zero count returns null.
		if (c.getCount() > 0) {// 数据库存在
			return cityCardData;
		} else {
			return null;
		}
	}

	/**
	 * Closes the shared database and then the helper; every other method uses db, so this must be
	 * the last call on the instance, and a new CityCardDataEdit is needed to work with the table
	 * again.
	 */
	public void closeFiveDataTable() {
		db.close();
		helper.close();
	}

}
