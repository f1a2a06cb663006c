package com.cn.dormeza.ssp.weather.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The weather app's own database: the cities' day cards (FiveData) and the live, 24-hour, index,
 * air-quality and warning data of each city.
 */
public class CommonDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "weather_card.db";
	private static final int DB_VERSION = 1;

	public CommonDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS FiveData (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_code TEXT,"
				+ " city_name TEXT, d_weather_phen TEXT, n_weather_phen TEXT, d_wind_power TEXT, n_wind_power TEXT,"
				+ " d_wind_direction TEXT, n_wind_direction TEXT, is_witch_day INTEGER, f_date TEXT, f_holiday TEXT,"
				+ " traditional_calendar TEXT, week TEXT, f_sunrise TEXT, f_sunset TEXT, max_temp TEXT, min_temp TEXT,"
				+ " is_gps_city INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS RealTime (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_code TEXT,"
				+ " city_name TEXT, predict_time TEXT, weather_phen TEXT, humidity TEXT, feel_temp TEXT, live_temp TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Hour24 (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_code TEXT,"
				+ " city_name TEXT, hour_index INTEGER, predict_time TEXT, weather_phen TEXT, humidity TEXT,"
				+ " feel_temp TEXT, live_temp TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS NineIndex (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_code TEXT,"
				+ " city_name TEXT, predict_time TEXT, dress TEXT, car_wash TEXT, sports TEXT, uv TEXT, cold TEXT,"
				+ " makeup TEXT, fish TEXT, drying TEXT, umbrella TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS AirQuality (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_code TEXT,"
				+ " city_name TEXT, predict_time TEXT, aqi TEXT, aqi_rank TEXT, pm25 TEXT, pm10 TEXT, so2 TEXT, no2 TEXT,"
				+ " o3 TEXT, co TEXT, pollute_grade TEXT, grade_color TEXT, effect TEXT, advise TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Warn (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_code TEXT,"
				+ " predict_time TEXT, warn_city TEXT, warn_status TEXT, warn_grade TEXT, warn_title TEXT, warn_content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
