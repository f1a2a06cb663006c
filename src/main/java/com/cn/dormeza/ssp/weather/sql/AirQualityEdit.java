package com.cn.dormeza.ssp.weather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.dormeza.ssp.weather.common.data.AirQualityData;

import java.util.ArrayList;
import java.util.List;

/** The air quality table: one row per city. */
public class AirQualityEdit {
	private static final String TABLE_NAME = "AirQuality";
	CommonDatabaseHelper helper;
	SQLiteDatabase db;

	public AirQualityEdit(Context context) {
		helper = new CommonDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	private ContentValues values(AirQualityData data) {
		ContentValues values = new ContentValues();
		values.put("city_code", data.getmCitycode());
		values.put("city_name", data.getmCityname());
		values.put("predict_time", data.getPredictTime());
		values.put("aqi", data.getAQI());
		values.put("aqi_rank", data.getAQI_RANK());
		values.put("pm25", data.getPM_25());
		values.put("pm10", data.getPM_10());
		values.put("so2", data.getSO2());
		values.put("no2", data.getNO2());
		values.put("o3", data.getO3());
		values.put("co", data.getCO());
		values.put("pollute_grade", data.getPOLLUTE_GRADE());
		values.put("grade_color", data.getGRADE_COLOR());
		values.put("effect", data.getEFFECT());
		values.put("advise", data.getADVISE());
		return values;
	}

	private AirQualityData read(Cursor c) {
		AirQualityData data = new AirQualityData();
		data.setmCitycode(c.getString(c.getColumnIndex("city_code")));
		data.setmCityname(c.getString(c.getColumnIndex("city_name")));
		data.setPredictTime(c.getString(c.getColumnIndex("predict_time")));
		data.setAQI(c.getString(c.getColumnIndex("aqi")));
		data.setAQI_RANK(c.getString(c.getColumnIndex("aqi_rank")));
		data.setPM_25(c.getString(c.getColumnIndex("pm25")));
		data.setPM_10(c.getString(c.getColumnIndex("pm10")));
		data.setSO2(c.getString(c.getColumnIndex("so2")));
		data.setNO2(c.getString(c.getColumnIndex("no2")));
		data.setO3(c.getString(c.getColumnIndex("o3")));
		data.setCO(c.getString(c.getColumnIndex("co")));
		data.setPOLLUTE_GRADE(c.getString(c.getColumnIndex("pollute_grade")));
		data.setGRADE_COLOR(c.getString(c.getColumnIndex("grade_color")));
		data.setEFFECT(c.getString(c.getColumnIndex("effect")));
		data.setADVISE(c.getString(c.getColumnIndex("advise")));
		return data;
	}

	private List<AirQualityData> select(String where, String[] args) {
		List<AirQualityData> list = new ArrayList<AirQualityData>();
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + where + " ORDER BY _id", args);
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		return list;
	}

	/** The city code when the city has a row, else null. */
	public String isExistData(String cityCode) {
		return select(" WHERE city_code=?", new String[] { cityCode }).isEmpty() ? null : cityCode;
	}

	public void insertAirTable(AirQualityData data) {
		db.insert(TABLE_NAME, null, values(data));
	}

	public void updateAirQualityData(AirQualityData data, String cityCode) {
		db.update(TABLE_NAME, values(data), "city_code=?", new String[] { cityCode });
	}

	public List<AirQualityData> selectAllAirData() {
		return select("", new String[] {});
	}

	/** The city's air quality, or null. */
	public AirQualityData selectAirDataByCode(String cityCode) {
		List<AirQualityData> list = select(" WHERE city_code=?", new String[] { cityCode });
		return list.isEmpty() ? null : list.get(0);
	}

	public void closeAirQualityTable() {
		db.close();
		helper.close();
	}
}
