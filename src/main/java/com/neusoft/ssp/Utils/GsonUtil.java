package com.neusoft.ssp.Utils;

import com.google.gson.Gson;

/** JSON to and from the radio module's beans. */
public class GsonUtil {
	private static final GsonUtil instance = new GsonUtil();
	private final Gson gson = new Gson();

	public static GsonUtil getInstance() {
		return instance;
	}

	public String GsonString(Object object) {
		return gson.toJson(object);
	}

	public <T> T GsonToBean(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
