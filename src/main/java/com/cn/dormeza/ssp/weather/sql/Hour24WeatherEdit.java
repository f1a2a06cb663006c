package com.cn.dormeza.ssp.weather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.dormeza.ssp.weather.common.data.Hour24WeatherData;

import java.util.ArrayList;
import java.util.List;

/** The 24-hour table: one row per city and hour (hour_index 0 to 23). */
public class Hour24WeatherEdit {
	private static final String TABLE_NAME = "Hour24";
	CommonDatabaseHelper helper;
	SQLiteDatabase db;

	public Hour24WeatherEdit(Context context) {
		helper = new CommonDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	private ContentValues values(Hour24WeatherData data) {
		ContentValues values = new ContentValues();
		values.put("city_code", data.getmCitycode());
		values.put("city_name", data.getmCityname());
		values.put("predict_time", data.getPredictTime());
		values.put("weather_phen", data.getWeatherPhen());
		values.put("humidity", data.getHumidity());
		values.put("feel_temp", data.getFeelTemp());
		values.put("live_temp", data.getLiveTemp());
		return values;
	}

	private Hour24WeatherData read(Cursor c) {
		Hour24WeatherData data = new Hour24WeatherData();
		data.setmCitycode(c.getString(c.getColumnIndex("city_code")));
		data.setmCityname(c.getString(c.getColumnIndex("city_name")));
		data.setPredictTime(c.getString(c.getColumnIndex("predict_time")));
		data.setWeatherPhen(c.getString(c.getColumnIndex("weather_phen")));
		data.setHumidity(c.getString(c.getColumnIndex("humidity")));
		data.setFeelTemp(c.getString(c.getColumnIndex("feel_temp")));
		data.setLiveTemp(c.getString(c.getColumnIndex("live_temp")));
		return data;
	}

	public void insert24HourTable(Hour24WeatherData data, int hourIndex) {
		ContentValues values = values(data);
		values.put("hour_index", hourIndex);
		db.insert(TABLE_NAME, null, values);
	}

	public void update24HourData(Hour24WeatherData data, int hourIndex) {
		db.update(TABLE_NAME, values(data), "city_code=? AND hour_index=?",
				new String[] { data.getmCitycode(), String.valueOf(hourIndex) });
	}

	/** The city code when the city has rows, else null. */
	public String isExistData(String cityCode) {
		List<Hour24WeatherData> list = select24HourData(cityCode);
		return list.isEmpty() ? null : cityCode;
	}

	/** The city's hours in order. */
	public List<Hour24WeatherData> select24HourData(String cityCode) {
		return select("SELECT * FROM " + TABLE_NAME + " WHERE city_code=? ORDER BY hour_index", new String[] { cityCode });
	}

	/** The first hour of every city, in the order the cities were stored. */
	public List<Hour24WeatherData> selectHourOne() {
		return select("SELECT * FROM " + TABLE_NAME + " WHERE hour_index=0 ORDER BY _id", new String[] {});
	}

	private List<Hour24WeatherData> select(String sql, String[] args) {
		List<Hour24WeatherData> list = new ArrayList<Hour24WeatherData>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		return list;
	}

	public void delOneHourData(String cityCode) {
		db.delete(TABLE_NAME, "city_code=?", new String[] { cityCode });
	}

	public void close24HourTable() {
		db.close();
		helper.close();
	}
}
