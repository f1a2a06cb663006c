/*
 * Base for the server client: it posts an encrypted, signed form body over HTTP and classifies the
 * current network. postRequest first checks getAPNType, encrypts the body with DES through
 * encoded, signs the ciphertext and sends it as form fields. It returns the reply text,
 * SERVER_REFUSED or null. decoded and getJSON help read replies, and isEmptyString backs the URL
 * setters.
 */
package com.neusoft.hclink.vlink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.neusoft.hclink.aoa.HCLinkLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VlinkServerConnectUtils {

	private final static String TAG = "VlinkServerConnectUtils";

	/**
	 * APN类型
	 */
	protected final static int APN_TYPE_NO = -1;
	protected final static int APN_TYPE_WIFI = 1;
	protected final static int APN_TYPE_WAP = 2;
	protected final static int APN_TYPE_NET = 3;

	/**
	 * Msg type
	 */
	protected static final String RESPONSE_STATUS = "status";
	protected static final String RESPONSE_RESULT = "result";
	/**
	 * Returned by postRequest when the connection fails with an IOException, so callers treat
	 * network errors as a refusal.
	 */
	protected static final String SERVER_REFUSED = "-1";

	public static final String RESPONSE_RESULT_APPID = "appId";
	public static final String RESPONSE_RESULT_URL = "url";
	public static final String RESPONSE_RESULT_VERSION = "version";

	/**
	 * Post data type
	 */
	private static final String POST_TYPE = "type";
	// 内容加密使用DES算法
	protected static final String POST_TYPE_AES = "1";
	/**
	 * postRequest always sends this type value.
	 */
	protected static final String POST_TYPE_OTHER = "2";

	/**
	 * Post data bid
	 */
	private static final String POST_BID = "bid";
	protected static final String POST_BID_HCLINK = "hclink";

	/**
	 * Post data content
	 */
	private static final String POST_PARAMS = "params";
	private static final String POST_SIGN = "sign";

	/**
	 * timeout time
	 */
	private static final int TIMEOUT = 60 * 1000;

	private Context sysContext;

	protected VlinkServerConnectUtils(Context context) {
		this.sysContext = context;
	}

	/**
	 * des加密
	 * 
	 * @param plain
	 *            明文
	 * @param key
	 *            密钥
	 * @return 加密后的字符串
	 */
	private String encoded(String plain, String key) {

		// Any failure is printed and yields null instead of throwing; decoded does the same.
		String cipher = null;
		try {
			cipher = DES.encrypt(plain, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cipher;
	}

	protected String decoded(String cipher, String key) {

		String plain = null;
		try {
			plain = DES.decrypt(cipher, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return plain;
	}

	protected JSONObject getJSON(String back) throws JSONException {
		return new JSONObject(back);
	}

	@SuppressLint("DefaultLocale")
	protected String postRequest(String url, String body) {
		// Null input gives null, as does having no active network according to getAPNType.
		if (null == url || null == body) {
			return null;
		}

		if (getAPNType(this.sysContext) == APN_TYPE_NO) {
			HCLinkLog.i(TAG, "can't connect internet");
			return null;
		}

		// POST 参数
		BasicNameValuePair strType = new BasicNameValuePair(POST_TYPE,
				POST_TYPE_OTHER);
		BasicNameValuePair strBid = new BasicNameValuePair(POST_BID,
				POST_BID_HCLINK);

		// 数据加密
		// Encoded
		String strParams = this.encoded(body, "KEY_HERE");

		// The signature covers the ciphertext, not the plain body, together with the bid value.
		String sign = Utils.sign(strParams, POST_BID_HCLINK);
		BasicNameValuePair strSign = new BasicNameValuePair(POST_SIGN, sign);
		BasicNameValuePair basicPair = new BasicNameValuePair(POST_PARAMS,
				strParams);

		// Form fields are params, type, sign and bid, URL-encoded as UTF-8.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(basicPair);

		params.add(strType);
		// 添加签名认证
		params.add(strSign);
		params.add(strBid);

		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(entity);

		// A new client is made per call, and its connection manager is shut down on every return
		// path after creation.
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// The same 60 s limit applies to connecting and to reading the reply.
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

		HttpResponse response = null;
		try {
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			// A protocol error leaves response null and so ends in null, unlike an IOException.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			return SERVER_REFUSED;
		}

		// Only a 200 reply returns its body; other codes or a failed read give null.
		if (null != response
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String re = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				httpClient.getConnectionManager().shutdown();
				return re;
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		httpClient.getConnectionManager().shutdown();
		return null;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 *            上下文
	 * @return 1:wifi 2:wap 3:net
	 */
	@SuppressLint("DefaultLocale")
	protected static int getAPNType(Context context) {
		// A null context or no active network gives APN_TYPE_NO, and Wi-Fi gives 1. Mobile with
		// extra info "cmnet" in any letter case gives 3, other mobile gives 2, and any other
		// network type gives APN_TYPE_NO.
		if (context == null) {
			return APN_TYPE_NO;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return APN_TYPE_NO;
		}

		switch (activeNetInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE: // 手机网络
				String extraInfo = activeNetInfo.getExtraInfo();
				if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
					return APN_TYPE_NET;
				} else {
					return APN_TYPE_WAP;
				}

			case ConnectivityManager.TYPE_WIFI: // WIFI
				return APN_TYPE_WIFI;

			default:
				return APN_TYPE_NO;
		}
	}

	/**
	 * True only for null or ""; whitespace counts as non-empty.
	 */
	protected static boolean isEmptyString(String convert) {
		return null == convert || 0 == "".compareTo(convert);
	}
}
