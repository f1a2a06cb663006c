package com.neusoft.ssp.message;

import net.sourceforge.pinyin4j.PinyinHelper;

/** Initials of a name: the first pinyin letter of each Chinese character, other letters as they are. */
public class UnicodeGBK2Alpha {

	/** Upper-case initials of s, without blanks; e.g. "张 三a" gives "ZSA". */
	public static String getSimpleCharsOfStringByTrim(String s) {
		StringBuilder sb = new StringBuilder();
		if (s == null) {
			return "";
		}
		for (char c : s.toCharArray()) {
			if (Character.isWhitespace(c)) {
				continue;
			}
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
				sb.append(Character.toUpperCase(pinyin[0].charAt(0)));
			} else {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}
