/*
 * Logs a message at error level under the fixed devlog tag.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.util.Log;

public class LogUtil {
	static String Tag = "devlog";
	
	public static void print(String msg){
		Log.e(Tag, msg);
	}
}
