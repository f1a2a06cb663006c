package com.neusoft.ssp.downloadfile;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the download SDK.
 */
public class Constants {

	/** Puts each instance field of the bean, by its name, into the JSON object and returns it. */
	public static JSONObject getObjectValue(Object bean, JSONObject json) throws JSONException {
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				json.put(field.getName(), field.get(bean));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}
