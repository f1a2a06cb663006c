package com.neusoft.hclink.vlink;

import java.security.MessageDigest;

/** Signature of a vlink request: MD5 (hex) of the encrypted parameters followed by the business id. */
public class Utils {
	public static String sign(String params, String bid) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md5.digest((params + bid).getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
