/*
 * Reads an Android system property by loading android.os.SystemProperties through the caller's
 * class loader and invoking its static get(String, String) by reflection, falling back to the
 * supplied default.
 */
package com.selronia.ecarlib;

import android.content.Context;

import java.lang.reflect.Method;

/**
 *
 * 通过反射机制调用SystemProperties，获取系统配置信息。
 * 
 */
public class SystemPropertiesProxy {

	public static String get(Context context, String key, String def)
			throws IllegalArgumentException {
		String ret = def;
		try {
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl
					.loadClass("android.os.SystemProperties");
			// 参数类型
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = new Class[] { String.class, String.class };
			Method get = SystemProperties.getMethod("get", paramTypes);
			// 参数
			Object[] params = new Object[] { new String(key),
					new String(def) };
			ret = (String) get.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			// An IllegalArgumentException is passed on to the caller. Any other failure, such as a
			// missing class or method or a null key, yields def.
			throw iAE;
		} catch (Exception e) {
			ret = def;
		}
		return ret;
	}
}
