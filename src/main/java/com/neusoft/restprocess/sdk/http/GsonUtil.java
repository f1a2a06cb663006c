package com.neusoft.restprocess.sdk.http;

import com.google.gson.Gson;

/**
 * Gson 单例: 对象与 json 串互转
 */
public class GsonUtil {
	private static volatile GsonUtil gsonUtil;
	private final Gson gson = new Gson();

	public static GsonUtil getInstance() {
		if (gsonUtil == null) {
			synchronized (GsonUtil.class) {
				if (gsonUtil == null) {
					gsonUtil = new GsonUtil();
				}
			}
		}
		return gsonUtil;
	}

	public String GsonString(Object object) {
		return gson.toJson(object);
	}

	public <T> T GsonToBean(String str, Class<T> cls) {
		return gson.fromJson(str, cls);
	}
}
