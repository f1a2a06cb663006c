/*
 * Stores a list as one JSON string in a private SharedPreferences file and reads it back as a list
 * of RecordBean entities, using Gson both ways. A single editor, opened in the constructor, serves
 * every write.
 */
package com.neusoft.ssp.assistant.car.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ListDataSave
 * @Description: 使用SharePrefrence保存获取数据
 * 
 */
public class ListDataSave {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public ListDataSave(Context context, String fileName) {
		preferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * @param tag
	 *            键
	 * @param datalist
	 *            要存储的数据
	 */
	public <RecordBean> void setDataList(String tag, List<RecordBean> datalist) {

		// A null or empty list returns at once and leaves the stored data untouched.
		if (null == datalist || datalist.size() <= 0)
			return;

		Gson gson = new Gson();
		// 转换成Json
		String strJson = gson.toJson(datalist);
		// Clears every key in the file first, so only the tag written most recently survives.
		editor.clear();
		editor.putString(tag, strJson);
		editor.commit();
	}

	/**
	 * @param tag
	 *            键
	 */
	public <RecordBean> List<com.neusoft.ssp.assistant.car.entity.RecordBean> getDataList(String tag) {
		List<com.neusoft.ssp.assistant.car.entity.RecordBean> datalist = new ArrayList<com.neusoft.ssp.assistant.car.entity.RecordBean>();
		String strJson = preferences.getString(tag, null);
		// A missing key gives an empty, modifiable list rather than null.
		if (null == strJson) {
			return datalist;
		}

		Gson gson = new Gson();
		datalist = gson.fromJson(strJson,
				new TypeToken<List<com.neusoft.ssp.assistant.car.entity.RecordBean>>() {
				}.getType());

		return datalist;
	}
}
