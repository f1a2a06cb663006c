package com.selronia.ecarlib;

public class StringUtil {

	/** null、空串或只含空白时为 true */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
