package com.cn.dormeza.ssp.weather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.dormeza.ssp.weather.common.data.NineIndexData;

import java.util.ArrayList;
import java.util.List;

/** The life index table: one row per city. */
public class NineIndexEdit {
	private static final String TABLE_NAME = "NineIndex";
	CommonDatabaseHelper helper;
	SQLiteDatabase db;

	public NineIndexEdit(Context context) {
		helper = new CommonDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	private ContentValues values(NineIndexData data) {
		ContentValues values = new ContentValues();
		values.put("city_code", data.getmCitycode());
		values.put("city_name", data.getmCityname());
		values.put("predict_time", data.getPredictTime());
		values.put("dress", data.getDressIndex());
		values.put("car_wash", data.getCarWashIndex());
		values.put("sports", data.getSportsIndex());
		values.put("uv", data.getUvIntendsityIndex());
		values.put("cold", data.getColdIndex());
		values.put("makeup", data.getMakeupIndex());
		values.put("fish", data.getFishIndex());
		values.put("drying", data.getDryingIndex());
		values.put("umbrella", data.getUmbrellaIndex());
		return values;
	}

	private NineIndexData read(Cursor c) {
		NineIndexData data = new NineIndexData();
		data.setmCitycode(c.getString(c.getColumnIndex("city_code")));
		data.setmCityname(c.getString(c.getColumnIndex("city_name")));
		data.setPredictTime(c.getString(c.getColumnIndex("predict_time")));
		data.setDressIndex(c.getString(c.getColumnIndex("dress")));
		data.setCarWashIndex(c.getString(c.getColumnIndex("car_wash")));
		data.setSportsIndex(c.getString(c.getColumnIndex("sports")));
		data.setUvIntendsityIndex(c.getString(c.getColumnIndex("uv")));
		data.setColdIndex(c.getString(c.getColumnIndex("cold")));
		data.setMakeupIndex(c.getString(c.getColumnIndex("makeup")));
		data.setFishIndex(c.getString(c.getColumnIndex("fish")));
		data.setDryingIndex(c.getString(c.getColumnIndex("drying")));
		data.setUmbrellaIndex(c.getString(c.getColumnIndex("umbrella")));
		return data;
	}

	private List<NineIndexData> select(String where, String[] args) {
		List<NineIndexData> list = new ArrayList<NineIndexData>();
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

	public void insertIndexTable(NineIndexData data) {
		db.insert(TABLE_NAME, null, values(data));
	}

	public void updateIndexata(NineIndexData data) {
		db.update(TABLE_NAME, values(data), "city_code=?", new String[] { data.getmCitycode() });
	}

	public List<NineIndexData> selectAllIndex() {
		return select("", new String[] {});
	}

	public List<NineIndexData> selectIndexData(String cityCode) {
		return select(" WHERE city_code=?", new String[] { cityCode });
	}

	public void delOneIndexData(String cityCode) {
		db.delete(TABLE_NAME, "city_code=?", new String[] { cityCode });
	}

	public void closeNineIndexTable() {
		db.close();
		helper.close();
	}
}
