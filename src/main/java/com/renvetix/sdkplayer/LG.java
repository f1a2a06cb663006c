/*
 * Wraps android.util.Log and writes under one tag, and only while D is true.
 */
package com.renvetix.sdkplayer;

import android.util.Log;

/**
 * <br>功能简述: 如需查看打印，设置参数D为true
 */

public class LG {
	public static final String tag = "sdk-player";
	public static boolean D = true;
	public static boolean S = false;

	public static void e(String msg) {
		if(D)Log.e(tag, msg);
	}

	public static void e(String msg, Throwable thr) {
		if(D)Log.e(tag, msg, thr);
	}

	public static void v(String msg) {
		if(D)Log.v(tag, msg);
	}

	public static void json(String json) {
	}

	/**
	 * Logs the whole string, then the text before the first '{' and the text after the last '}'.
	 * For example, "a{x}b" logs the whole string, then "a" and "b". Without any '{', only the
	 * whole string is logged.
	 */
	public static void json_middle(String json) {
		if(D) {
			e(json);
			String subJson1 = "{";
			int index = json.indexOf(subJson1.charAt(0));
			if (index < 0) {
				return;
			}
			String tag = json.substring(0, index);
			e(tag);

			String subJson2 = "}";
			int rearIndex = json.lastIndexOf(subJson2.charAt(0)) + 1;
			String rearTag = json.substring(rearIndex, json.length());
			e(rearTag);

			String detailJson = json.substring(index, rearIndex);

		}

	}
}
