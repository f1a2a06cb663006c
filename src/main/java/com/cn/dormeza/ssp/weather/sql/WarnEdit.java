package com.cn.dormeza.ssp.weather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.dormeza.ssp.weather.common.data.WarnData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The warning table: one row per city. */
public class WarnEdit {
	private static final String TABLE_NAME = "Warn";
	CommonDatabaseHelper helper;
	SQLiteDatabase db;

	public WarnEdit(Context context) {
		helper = new CommonDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	private ContentValues values(WarnData data) {
		ContentValues values = new ContentValues();
		values.put("city_code", data.getmCitycode());
		values.put("predict_time", data.getPredictTime());
		values.put("warn_city", data.getWarnCity());
		values.put("warn_status", data.getWarnStatus());
		values.put("warn_grade", data.getWarnGrade());
		values.put("warn_title", data.getWarnTitle());
		values.put("warn_content", data.getWarnContent());
		return values;
	}

	private WarnData read(Cursor c) {
		WarnData data = new WarnData();
		data.setmCitycode(c.getString(c.getColumnIndex("city_code")));
		data.setPredictTime(c.getString(c.getColumnIndex("predict_time")));
		data.setWarnCity(c.getString(c.getColumnIndex("warn_city")));
		data.setWarnStatus(c.getString(c.getColumnIndex("warn_status")));
		data.setWarnGrade(c.getString(c.getColumnIndex("warn_grade")));
		data.setWarnTitle(c.getString(c.getColumnIndex("warn_title")));
		data.setWarnContent(c.getString(c.getColumnIndex("warn_content")));
		return data;
	}

	private List<WarnData> select(String where, String[] args) {
		List<WarnData> list = new ArrayList<WarnData>();
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + where + " ORDER BY _id", args);
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		return list;
	}

	/** The city's row, else null. */
	public WarnData isExistData(String cityCode) {
		return selectWarnDataByCode(cityCode);
	}

	public void insertWarnTable(WarnData data) {
		db.insert(TABLE_NAME, null, values(data));
	}

	public void updateWarnData(WarnData data, String cityCode) {
		db.update(TABLE_NAME, values(data), "city_code=?", new String[] { cityCode });
	}

	/** Every city's warning, keyed by its city code followed by "warn". */
	public Map<String, WarnData> selectAllWarn() {
		Map<String, WarnData> map = new HashMap<String, WarnData>();
		for (WarnData data : select("", new String[] {})) {
			map.put(data.getmCitycode() + "warn", data);
		}
		return map;
	}

	/** The city's warning, or null. */
	public WarnData selectWarnDataByCode(String cityCode) {
		List<WarnData> list = select(" WHERE city_code=?", new String[] { cityCode });
		return list.isEmpty() ? null : list.get(0);
	}

	public void delOneWarnData(String cityCode) {
		db.delete(TABLE_NAME, "city_code=?", new String[] { cityCode });
	}

	public void closeWarnTable() {
		db.close();
		helper.close();
	}
}
