/*
 * Central constants for the insurance REST client: the service endpoint URLs, a signing key, an
 * MD5 hex helper and a sample JSON request message. Each URL field is computed by HostSetting.url
 * once, when the class is first initialized, and stays fixed afterward because the fields are
 * static final. md5 keeps no shared state, so calls do not affect one another.
 */
package com.neusoft.restprocess.sdk;

import android.text.TextUtils;

import com.neusoft.ssp.assistant.util.HostSetting;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RestContant {

	public static final String httpUrlPremium = HostSetting.url("https://api.insure-gateway.example/dalsabex/ruibao/premium_calculation");
	public static final String httpUrlInsurance = HostSetting.url("https://api.insure-gateway.example/dalsabex/ruibao/insurance_accounting");
	public static final String httpUrlQuery = HostSetting.url("https://api.insure-gateway.example/dalsabex/ruibao/query_order");
	public static final String httpUrlPay = HostSetting.url("https://api.insure-gateway.example/dalsabex/ruibao/pay_url");
	public static final String httpUrl = HostSetting.url("http://203.0.113.10:8090/FSS/ws/rest/service/rest_proces");
	public static final String httpGetOrderDetail = HostSetting.url("https://api.insure-gateway.example/dalsabex/ruibao/get/");
	public static final String httpUpdateOrder = HostSetting.url("https://api.insure-gateway.example/dalsabex/ruibao/update_order/");
	public static final String httpUrlQueryAllOrder = HostSetting.url("https://api.insure-gateway.example/dalsabex/ruibao/get_list/");

	public static final String signKey = "YOUR_SIGN_KEY";

	/**
	 * 计算字符串的MD5，返回小写十六进制；空输入返回空串
	 */
	public static String md5(String str) {
		// TextUtils.isEmpty is true for both null and "", so either input returns "" without
		// hashing.
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset (UTF-8 on Android), so the digest of
			// non-ASCII text depends on that encoding; an MD5 digest is always 16 bytes.
			byte[] digest = messageDigest.digest(str.getBytes());
			String result = "";
			for (byte b : digest) {
				// Masking turns the signed byte into 0..255: byte -1 becomes 255 and prints as
				// "ff", where toHexString(-1) alone would give "ffffffff".
				int n = b & 0xff;
				String hex = Integer.toHexString(n);
				// Single digits are padded so each byte gives exactly two characters: for example,
				// 10 gives "a" and then "0a". The result is therefore always 32 lowercase hex
				// characters.
				if (hex.length() == 1) {
					hex = "0" + hex;
				}
				result += hex;
			}
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable; the caller then gets the same "" as for empty
		// input and cannot tell the two cases apart.
		return "";
	}

	/**
	 * 测试报文数据
	 */
	public static String textString = "{\n" + "  \"head\": {\n" + "    \"channelCode\": \"1301\",\n"
			+ "    \"transCode\": \"FSB001\",\n" + "    \"messageID\": \"1234567891234567\",\n"
			+ "    \"productCode\": \"ZH_CY_001\"\n" + "  },\n" + "  \"person\": [\n" + "    {\n"
			+ "      \"perType\": \"01\",\n" + "      \"name\": \"张三\",\n" + "      \"certType\": \"11\",\n"
			+ "      \"certNum\": \"110101199001010000\",\n" + "      \"sex\": \"1\",\n"
			+ "      \"phone\": \"13800000000\"\n" + "    }\n" + "  ],\n" + "  \"vehicle\": {\n"
			+ "    \"licenseNo\": \"辽A366NM\",\n" + "    \"frameNo\": \"LSYKF7B661K034581\",\n"
			+ "    \"seatCount\": \"20\",\n" + "    \"useProperty\": \"01\"\n" + "  },\n" + "  \"product\": {\n"
			+ "    \"code\": \"ZH_CY_001\",\n" + "    \"version\": \"V1.0\",\n" + "    \"type\": \"01\",\n"
			+ "    \"risk\": [\n" + "      {\n" + "        \"code\": \"ZH_CY_001_01_01\",\n"
			+ "        \"version\": \"V1.0\"\n" + "      },\n" + "      {\n"
			+ "        \"code\": \"ZH_CY_001_01_02\",\n" + "        \"version\": \"V1.0\"\n" + "      }\n"
			+ "    ]\n" + "  },\n" + "  \"startDate\": \"2016-12-21\",\n" + "  \"endDate\": \"2016-12-21\",\n"
			+ "  \"productCount\": \"10\",\n" + "  \"orderId\": \"1234567891234567\"\n" + "}";

}
