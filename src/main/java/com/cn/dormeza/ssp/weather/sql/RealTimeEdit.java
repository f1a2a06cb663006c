package com.cn.dormeza.ssp.weather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.dormeza.ssp.weather.common.data.RealTimeData;

import java.util.ArrayList;
import java.util.List;

/** The live weather table: one row per city. */
public class RealTimeEdit {
	private static final String TABLE_NAME = "RealTime";
	CommonDatabaseHelper helper;
	SQLiteDatabase db;

	public RealTimeEdit(Context context) {
		helper = new CommonDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	private ContentValues values(RealTimeData data) {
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

	private RealTimeData read(Cursor c) {
		RealTimeData data = new RealTimeData();
		data.setmCitycode(c.getString(c.getColumnIndex("city_code")));
		data.setmCityname(c.getString(c.getColumnIndex("city_name")));
		data.setPredictTime(c.getString(c.getColumnIndex("predict_time")));
		data.setWeatherPhen(c.getString(c.getColumnIndex("weather_phen")));
		data.setHumidity(c.getString(c.getColumnIndex("humidity")));
		data.setFeelTemp(c.getString(c.getColumnIndex("feel_temp")));
		data.setLiveTemp(c.getString(c.getColumnIndex("live_temp")));
		return data;
	}

	public void insertRealTable(RealTimeData data) {
		db.insert(TABLE_NAME, null, values(data));
	}

	public void updateRealTimeData(RealTimeData data) {
		db.update(TABLE_NAME, values(data), "city_code=?", new String[] { data.getmCitycode() });
	}

	/** The city code when the city has a row, else null. */
	public String isExistData(String cityCode) {
		RealTimeData data = selectRealTimeData(cityCode);
		return data == null ? null : data.getmCitycode();
	}

	public RealTimeData selectRealTimeData(String cityCode) {
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE city_code=?", new String[] { cityCode });
		RealTimeData data = c.moveToFirst() ? read(c) : null;
		c.close();
		return data;
	}

	public List<RealTimeData> selectAllRealTime() {
		List<RealTimeData> list = new ArrayList<RealTimeData>();
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY _id", new String[] {});
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		return list;
	}

	public void delOneRealData(String cityCode) {
		db.delete(TABLE_NAME, "city_code=?", new String[] { cityCode });
	}

	public void closeRealTimeTable() {
		db.close();
		helper.close();
	}
}
