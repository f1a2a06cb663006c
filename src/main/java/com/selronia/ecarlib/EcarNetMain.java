/*
 * Wraps an in-car terminal's web API as static calls. Each call gathers identifiers, posts them as
 * form fields over HTTP and returns the raw response text. Identifiers come from two sources: live
 * TelephonyManager reads through setImsi and setDeviceId, and SharedPreferences keys written by
 * earlier calls. getEcarRegister writes appKey, and getEcarVerify writes CID, mobile, imsi and
 * deviceId, so most later requests expect those two to have run first; missing keys fall back to
 * the device ID or the in-memory EcarConfig.CID. Static EcarConfig fields are shared state as
 * well, carrying the GPS values set by setGPSData into the location upload.
 */
package com.selronia.ecarlib;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EcarNetMain {

	/**
	 * Controls how the three-argument setImsi and setDeviceId build their value. With 0 they try
	 * the telephony reads first and splice from the raw data only when those come back null. With
	 * 1 they always splice, and with any other value both return null.
	 */
	private static int schemeFlag = 0;		//使用IMSI和DeviceId的方案(0:两种方案同时使用,防止其中一种未取到; 1:由传入数据拼接; 其他:返回null)
	/**
	 * When 0, request methods also log the request URL with its fields rebuilt by hand. At 1 they
	 * log only the result line.
	 */
	private static int flag = 1; 	// test用，正常用时设置成1(0:输出log打印; 1:不输出）
	/**
	 * Resolves to "ecar/EcarNetMain"; a few log lines use the bare tag "ecar" instead.
	 */
	public static String TAG = "ecar/" + EcarNetMain.class.getSimpleName();

	/**
	 * 终端注册请求
	 * 
	 * @param context
	 * @param mobile
	 * @param deviceMobile
	 * @param appkey
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarRegister(Context context, String mobile,
			String deviceMobile, String appkey) throws ClientProtocolException,
			IOException {
		// 获取解析后的IMEI和deviceId
		String imsi = setImsi(context);
		// imsi holds what setImsi returns: the SIM serial number, then a system property, then the
		// device ID. deviceId is the device ID, with the SIM serial number as its fallback.
		String deviceId = setDeviceId(context);

		// appKey is saved before the request is sent. Later calls read it back with LoadData, so
		// they get this key even if registration itself fails.
		EcarUtil.SharedPreferencesSaveData(context, "appKey", appkey);

		// The form fields are appKey, imsi, the optional mobile and deviceMobile, deviceId and the
		// OS constant from EcarConfig.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("appKey", appkey));
		nameValuePair.add(new BasicNameValuePair("imsi", imsi));
		// mobile and deviceMobile are optional here: null or empty values are left out of the form
		// rather than sent blank.
		if (mobile != null && mobile.length() > 0) {
			nameValuePair.add(new BasicNameValuePair("mobile", mobile));
		}
		if (deviceMobile != null && deviceMobile.length() > 0) {
			nameValuePair.add(new BasicNameValuePair("deviceMobile", deviceMobile));
		}
		nameValuePair.add(new BasicNameValuePair("deviceId", deviceId));
		nameValuePair
				.add(new BasicNameValuePair("OS", EcarConfig.OS));

		// An exception thrown by the POST propagates out of this method, so neither CID store
		// below happens.
		String result = getHTTPResults(HttpConfig.REGISTER_URL,
				nameValuePair);
		
		if (null != result && result.length() > 0){
			// registeJson takes the context and extracts a CID from the response. Only a non-null,
			// non-empty CID is kept, in both preferences and EcarConfig.CID; getCID falls back to
			// EcarConfig.CID when the preference is missing.
			String cid = JsonTool.registeJson(context, result);
			if (cid != null && !cid.equals("")) {
				EcarUtil.SharedPreferencesSaveData(context, "CID", cid);
				EcarConfig.CID = cid;
				Log.i("ecar", "---->get register cid = " + cid);
			}
		}
		// This block only logs; the request was already sent from nameValuePair, and this string
		// is never posted.
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.REGISTER_URL);
			sb.append("appKey="+appkey);
			sb.append("&imsi="+imsi);
			sb.append("&deviceId="+deviceId);
			sb.append("&OS="+EcarConfig.OS);
			if (mobile != null && mobile.length() > 0) {
				sb.append("&mobile="+mobile);
			}
			if (deviceMobile != null && deviceMobile.length() > 0) {
				sb.append("&deviceMobile="+deviceMobile);
			}
			
			Log.e(TAG, "getEcarRegister url:"+sb.toString());
		}
		
		// The result is returned whether or not a CID was found, so the caller must inspect it.
		Log.i(TAG, "getEcarRegister result: "+result);
		return result;
	}
	
	/*
	 * 判断是否注册返回结果
	 * true：表示已经注册且数据也没修改，不用重新注册
	 * false：表示未注册或IMSI,DEVICEID已经改变
	 * */
	public static boolean isRegister(Context context) throws Exception {
		//获取本机IMSI和DEVICEID
		String setimsi = setImsi(context);
		String setdeviceId = setDeviceId(context);
		//获取本地上次保存的IMSI和系统的DEVICEID
		String saveImsi = getImsi(context);
		// saveImsi is the imsi preference saved by getEcarVerify. saveDeviceId, however, comes
		// from a fresh TelephonyManager read through getDeviceId, not from the stored deviceId
		// key.
		String saveDeviceId = getDeviceId(context);
		
		//本机IMSI和DEVICEID去掉最后一位后的新IMSI_catout,DEVICEID_catout
		String imsi_catout = null;
		String deviceId_catout = null;
		// Each trimmed copy drops the last character of the current value, which lets a stored
		// value match a current value with one extra trailing character. A blank current value
		// leaves its trimmed copy null, and equals(null) is false, so that copy never matches.
		if(!StringUtil.isBlank(setimsi)){
			imsi_catout = setimsi.substring(0, setimsi.length() - 1);
		}
		if(!StringUtil.isBlank(setdeviceId)){
			deviceId_catout = setdeviceId.substring(0, setdeviceId.length() - 1);
		}
		
		// Without a stored imsi the device counts as unregistered, and false tells the caller to
		// register again.
		if(saveImsi == null || saveDeviceId == null){
			Log.i(TAG, "本地没有保存imsi和deviceId");
			return false;
		}
		
		//假如新获取的IMSI和DEVICEID未改变，则返回true
		if(saveImsi.equals(setimsi) && saveDeviceId.equals(setdeviceId)){
			// Reached when both values match exactly; the else branch below then tries the
			// one-character tolerances in a fixed order.
			if(setimsi.equals(saveImsi) && setdeviceId.equals(saveDeviceId)){
				Log.i(TAG, "imsi："+setimsi+"<========>saveImsi:"+saveImsi);
				Log.i(TAG, "deviceId："+setdeviceId+"<========>saveDeviceId:"+saveDeviceId);
				return true;
			}
		}else{
			//假如最后一位是不同的，则重新比对一遍最后一位之前的数字，相同的话就返回true
			//假如IMSI最后一位不同，DEVICEID未改变的话，返回true
			if(saveImsi.equals(imsi_catout) && saveDeviceId.equals(setdeviceId)){
				// The stored imsi lacks only the last character of the current one, and deviceId
				// is unchanged. For example, stored "4600" against current "46001" trims to "4600"
				// and matches.
				Log.i(TAG, "imsi_catout："+imsi_catout+"<========>saveImsi:"+saveImsi);
				Log.i(TAG, "deviceId："+setdeviceId+"<========>saveDeviceId:"+saveDeviceId);
				return true;
			}else
			//假如IMSI和DEVICEID最后一位都不同，则返回true
			if(saveImsi.equals(imsi_catout) && saveDeviceId.equals(deviceId_catout)){
				// Both stored values lack only the last character of their current counterparts.
				Log.i(TAG, "imsi_catout："+imsi_catout+"<========>saveImsi:"+saveImsi);
				Log.i(TAG, "deviceId_catout："+deviceId_catout+"<========>saveDeviceId:"+saveDeviceId);
				return true;
			}else 
			//假如IMSI未改变，DEVICEID最后一位不同的话，返回true
			if(saveImsi.equals(setimsi) && saveDeviceId.equals(deviceId_catout)){
				// imsi is unchanged, and the stored deviceId lacks only the last character of the
				// current one.
				Log.i(TAG, "imsi："+setimsi+"<========>saveImsi:"+saveImsi);
				Log.i(TAG, "deviceId_catout："+deviceId_catout+"<========>saveDeviceId:"+saveDeviceId);
				return true;
			}
		}
		
		// Any other difference, such as two changed trailing characters or a different prefix,
		// counts as changed identifiers and calls for re-registration.
		return false;
	}

	/**
	 * 验证接口请求
	 * 
	 * @param context
	 * @param mobile
	 * @param deviceMobile
	 * @param verifyeCode
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarVerify(Context context, String mobile,
			String deviceMobile, String verifyeCode)
			throws ClientProtocolException, IOException {

		// 获取解析后的IMEI和deviceId
		String terminalId = getTerminalid(context);
		// token and terminalId are read from preferences, and each falls back to the raw device ID
		// when absent. appKey is the value getEcarRegister saved, so registration has to run first
		// or no stored key is found.
		String token = getTokens(context);
		String appKey = EcarUtil.LoadData(context, "appKey");
		String imsi = setImsi(context);
        // imsi and deviceId are read live here; after a successful verify they become the stored
        // values that isRegister compares against.
        String deviceId = setDeviceId(context);

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalId));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
        nameValuePair.add(new BasicNameValuePair("imsi", imsi));
        nameValuePair.add(new BasicNameValuePair("deviceId", deviceId));
		// Unlike in registration, mobile is always added, even when it is null or empty.
		nameValuePair.add(new BasicNameValuePair("mobile", mobile));
		if (deviceMobile != null && deviceMobile.length() > 0) {
			nameValuePair.add(new BasicNameValuePair("deviceMobile", deviceMobile));
		}
		nameValuePair.add(new BasicNameValuePair("verifycode", verifyeCode));
		nameValuePair
				.add(new BasicNameValuePair("OS", EcarConfig.OS));

		String result = getHTTPResults(HttpConfig.VERIFY_URL,
				nameValuePair);
		
		// Once a non-empty CID comes back, the mobile, imsi and deviceId sent in this request are
		// saved with it. The location and destination requests later resend those saved values
		// instead of reading them live.
		if (result != null && result.length() > 0){
			String cid = JsonTool.registeJson(context, result);
			if (cid != null && !cid.equals("")) {
				EcarUtil.SharedPreferencesSaveData(context, "CID", cid);
				EcarUtil.SharedPreferencesSaveData(context, "mobile", mobile);
				EcarUtil.SharedPreferencesSaveData(context, "imsi", imsi);
	            EcarUtil.SharedPreferencesSaveData(context, "deviceId", deviceId);
				EcarConfig.CID = cid;
				
				Log.i("ecar", "---->get register cid = " + cid);
			}
		}
		
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.VERIFY_URL);
			sb.append("&token="+token);
			sb.append("&terminalId="+terminalId);
			sb.append("&appKey="+appKey);
			sb.append("&imsi="+imsi);
			sb.append("&deviceId="+deviceId);
			if (mobile != null && mobile.length() > 0) {
				sb.append("&mobile="+mobile);
			}
			if (deviceMobile != null && deviceMobile.length() > 0) {
				sb.append("&deviceMobile="+deviceMobile);
			}
			sb.append("&verifycode="+verifyeCode);
			sb.append("&OS="+EcarConfig.OS);
			
			Log.e(TAG, "getEcarVerify url:"+sb.toString());
		}
		
		Log.i(TAG, "getEcarVerify result: "+result);

		return result;
	}
	

	/**
	 * 激活接口请求
	 * 
	 * @param context
	 * @param mobile
	 * @param password
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarActivate(Context context, String mobile,
			String password) throws ClientProtocolException, IOException {
		// This is the common preamble of the authenticated calls. token and terminalId default to
		// the device ID, CID comes from preferences or EcarConfig.CID, and appKey is the value
		// stored at registration.
		String terminalid = getTerminalid(context);
		String token = getTokens(context);
		String cid = getCID(context);
		String appKey = EcarUtil.LoadData(context, "appKey");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		nameValuePair.add(new BasicNameValuePair("mobile", mobile));
		nameValuePair.add(new BasicNameValuePair("password", password));
		
		// The response is returned unparsed, and nothing from it is stored.
		String result = getHTTPResults(HttpConfig.ACTIVATE_URL,
				nameValuePair);
		
		Log.i(TAG, "getEcarActivate result："+result);
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.ACTIVATE_URL);
			sb.append("token="+token);
			sb.append("&terminalId="+terminalid);
			sb.append("&appKey="+appKey);
			sb.append("&CID="+cid);
			sb.append("&mobile="+mobile);
			sb.append("&password="+password);
			Log.e(TAG, sb.toString());
		}
		return result;
	}

	/**
	 * 用户绑定车机请求
	 * 
	 * @param context
	 * @param mobile
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarPhoneBind(Context context, String mobile)
			throws ClientProtocolException, IOException {
		// Same identifier set as activation, with mobile as the only request-specific field. The
		// response is returned as-is.
		String terminalid = getTerminalid(context);
		String token = getTokens(context);
		String cid = getCID(context);
		String appKey = EcarUtil.LoadData(context, "appKey");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		nameValuePair.add(new BasicNameValuePair("mobile", mobile));
		
		String result = getHTTPResults(HttpConfig.BIND_URL,
				nameValuePair);
		Log.i(TAG, "getEcarPhoneBind result："+result);
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.BIND_URL);
			sb.append("token="+token);
			sb.append("&terminalId="+terminalid);
			sb.append("&appKey="+appKey);
			sb.append("&CID="+cid);
			sb.append("&mobile="+mobile);
			Log.e(TAG, sb.toString());
		}
		return result;
	}

	/**
	 * 用户解绑车机请求
	 * 
	 * @param context
	 * @param mobile
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarPhoneUnBind(Context context, String mobile)
			throws ClientProtocolException, IOException {
		// Builds the same fields as getEcarPhoneBind, in the same order, and differs only in
		// posting to UNBIND_URL.
		String token = getTokens(context);
		String terminalid = getTerminalid(context);
		String cid = getCID(context);
		String appKey = EcarUtil.LoadData(context, "appKey");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		nameValuePair.add(new BasicNameValuePair("mobile", mobile));

		String result = getHTTPResults(HttpConfig.UNBIND_URL,
				nameValuePair);
		Log.i(TAG, "getEcarPhoneUnBind result："+result);
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.UNBIND_URL);
			sb.append("token="+token);
			sb.append("&terminalId="+terminalid);
			sb.append("&appKey="+appKey);
			sb.append("&CID="+cid);
			sb.append("&mobile="+mobile);
			Log.e(TAG, sb.toString());
		}
		return result;
	}

	/**
	 * 查询绑定手机请求
	 * 
	 * @param context
	 * @param mobile
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarPhoneBindList(Context context, String mobile)
			throws ClientProtocolException, IOException {
		// Same five fields as bind and unbind, posted to BINDLIST_URL; the result is passed
		// through unparsed.
		String token = getTokens(context);
		String terminalid = getTerminalid(context);
		String cid = getCID(context);
		String appKey = EcarUtil.LoadData(context, "appKey");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		nameValuePair.add(new BasicNameValuePair("mobile", mobile));

		String result = getHTTPResults(HttpConfig.BINDLIST_URL,
				nameValuePair);
		Log.i(TAG, "getEcarPhoneBindList result："+result);
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.BINDLIST_URL);
			sb.append("token="+token);
			sb.append("&terminalId="+terminalid);
			sb.append("&appKey="+appKey);
			sb.append("&CID="+cid);
			sb.append("&mobile="+mobile);
			Log.e(TAG, sb.toString());
		}
		return result;
	}

	/**
	 * 添加车辆请求
	 * 
	 * @param context
	 * @param carCode
	 * @param carType
	 * @param vin
	 * @param engineNum
	 * @param cityCode
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarAddCar(Context context, String carCode,
			String carType, String vin, String engineNum, String cityCode)
			throws ClientProtocolException, IOException {
		String token = getTokens(context);
		String terminalid = getTerminalid(context);
		String cid = getCID(context);
		String appKey = EcarUtil.LoadData(context, "appKey");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		nameValuePair.add(new BasicNameValuePair("carCode", carCode));
		nameValuePair.add(new BasicNameValuePair("carType", carType));
		nameValuePair.add(new BasicNameValuePair("vin", vin));
		nameValuePair.add(new BasicNameValuePair("engineNum", engineNum));
		// The cityCode argument is sent under the form name registNum, not cityCode.
		nameValuePair.add(new BasicNameValuePair("registNum", cityCode));

		String result = getHTTPResults(HttpConfig.PECCANCY_ADDCAR_URL,
				nameValuePair);
		Log.i(TAG, "getEcarAddCar result："+result);
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.PECCANCY_ADDCAR_URL);
			sb.append("token="+token);
			sb.append("&terminalId="+terminalid);
			sb.append("&appKey="+appKey);
			sb.append("&CID="+cid);
			sb.append("&carCode="+carCode);
			sb.append("&carType="+carType);
			sb.append("&vin="+vin);
			sb.append("&engineNum="+engineNum);
			sb.append("&registNum="+cityCode);
			Log.e(TAG, sb.toString());
		}
		return result;
	}

	/**
	 * 车牌获取规则请求
	 * 
	 * @param context
	 * @param carNumber
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarQueryRule(Context context, String carNumber)
			throws ClientProtocolException, IOException {
		String token = getTokens(context);
		String terminalid = getTerminalid(context);
		String cid = getCID(context);
		String appKey = EcarUtil.LoadData(context, "appKey");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		// The carNumber argument is sent under the name carCode, the same field name getEcarAddCar
		// uses.
		nameValuePair.add(new BasicNameValuePair("carCode", carNumber));
		
		String result = getHTTPResults(HttpConfig.QUERYRULE_URL,
				nameValuePair);
		Log.i(TAG, "getEcarQueryRule result："+result);
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.QUERYRULE_URL);
			sb.append("token="+token);
			sb.append("&terminalId="+terminalid);
			sb.append("&appKey="+appKey);
			sb.append("&CID="+cid);
			sb.append("&carCode="+carNumber);
			Log.e(TAG, sb.toString());
		}
		return result;
	}

	/**
	 * 违章查询请求
	 * 
	 * @param context
	 * @param carCode
	 * @param carType
	 * @param vin
	 * @param engineNum
	 * @param cityCode
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarViolationQueries(Context context,
			String carCode, String carType, String vin, String engineNum,
			String cityCode) throws ClientProtocolException, IOException {
		// Builds exactly the field list of getEcarAddCar, including cityCode sent as registNum;
		// only the target URL differs.
		String token = getTokens(context);
		String terminalid = getTerminalid(context);
		String cid = getCID(context);
		String appKey = EcarUtil.LoadData(context, "appKey");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		nameValuePair.add(new BasicNameValuePair("carCode", carCode));
		nameValuePair.add(new BasicNameValuePair("carType", carType));
		nameValuePair.add(new BasicNameValuePair("vin", vin));
		nameValuePair.add(new BasicNameValuePair("engineNum", engineNum));
		nameValuePair.add(new BasicNameValuePair("registNum", cityCode));

		String result = getHTTPResults(HttpConfig.PECCANCY_LIST_URL,
				nameValuePair);
		Log.i(TAG, "getEcarViolationQueries result："+result);
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.PECCANCY_LIST_URL);
			sb.append("token="+token);
			sb.append("&terminalId="+terminalid);
			sb.append("&appKey="+appKey);
			sb.append("&CID="+cid);
			sb.append("&carCode="+carCode);
			sb.append("&carType="+carType);
			sb.append("&vin="+vin);
			sb.append("&engineNum="+engineNum);
			sb.append("&registNum="+cityCode);
			Log.e(TAG, sb.toString());
		}
		return result;
	}
	
	/**
	 * 上传手机通讯录请求
	 * 
	 * @param context
	 * @param contacts
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarUploadPhoneBook(Context context,
			String contacts) throws ClientProtocolException, IOException {
		String token = getTokens(context);
		String terminalid = getTerminalid(context);
		String cid = getCID(context);
		String appKey = EcarUtil.LoadData(context, "appKey");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		// contacts is posted as a single string field; its encoding is left to the caller.
		nameValuePair.add(new BasicNameValuePair("contacts", contacts));
		
		// This is the one request sent through the phone-book POST helper instead of
		// getHTTPResults.
		String result = getUploadPhoneBookHTTPResults(HttpConfig.UPLOAD_PHONEBOOK_URL, nameValuePair);
		Log.i(TAG, "getEcarUploadPhoneBook result："+result);
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.UPLOAD_PHONEBOOK_URL);
			sb.append("token="+token);
			sb.append("&terminalId="+terminalid);
			sb.append("&appKey="+appKey);
			sb.append("&CID="+cid);
			sb.append("&contacts="+contacts);
			Log.e(TAG, sb.toString());
		}
		return result;
	}
	
	
	/**
	 * 获取服务请求
	 * 
	 * @param context
	 * @param appkey	作为mobile参数上传
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarServiceInfo(Context context,String appkey)
			throws ClientProtocolException, IOException {
		String token = getTokens(context);
		String terminalid = getTerminalid(context);
		String cid = getCID(context);
		String appKey = EcarUtil.LoadData(context, "appKey");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		// The appkey argument goes out under the name mobile. The appKey field still carries the
		// key stored at registration.
		nameValuePair.add(new BasicNameValuePair("mobile", appkey));
		
		String result = getHTTPResults(HttpConfig.SERVICEINFO_URL, nameValuePair);
		Log.i(TAG, "getEcarServiceInfo result："+result);
		if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.SERVICEINFO_URL);
			sb.append("token="+token);
			sb.append("&terminalId="+terminalid);
			sb.append("&appKey="+appKey);
			sb.append("&CID="+cid);
			sb.append("&mobile="+appkey);
			Log.e(TAG, sb.toString());
		}
		return result;
	}
	
	/**
	 * 获取应用版本,不需要网络，直接返回版本结果
	 * 
	 * @return
	 */
	public static String getEcarVersion() {
		// Reads a constant from EcarConfig; no preferences or network are involved.
		Log.i(TAG, "getEcarVersion result: " +EcarConfig.ECAR_VERSION);
		return EcarConfig.ECAR_VERSION;
	}
	
	/**
	 * 上传坐标请求
	 * 
	 * @param context
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarUpLoadLation(Context context)
			throws ClientProtocolException, IOException {

		// setUpLoadctionParamList assembles every field, including the GPS values from setGPSData
		// and the stored dial and map settings. The response is returned without parsing.
		List<NameValuePair> nameValuePair = setUpLoadctionParamList(context);

		return getHTTPResults(HttpConfig.UPLOADLACTION_URL,
				nameValuePair);
	}
	
	/**
	 * 接收目的地请求
	 * 
	 * @param context
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarFetchDest(Context context)
			throws ClientProtocolException, IOException {

		// setFetchParamList builds the fields, and nothing from the response is stored.
		List<NameValuePair> nameValuePair = setFetchParamList(context);

		return getHTTPResults(HttpConfig.FETCHDEST_URL,
				nameValuePair);
	}

	/**
	 * 上传设备的sim卡信息请求，解析后存储在本地
	 * 
	 * @param context
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getEcarSimInfoForServer(Context context)
            throws ClientProtocolException, IOException {
        // 获取解析后的IMEI
        String imsi = setImsi(context);

        // Only the live setImsi value is sent, and no stored key is read, so this request does not
        // depend on registration.
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("imsi", imsi));

        String result = getHTTPResults(HttpConfig.SIMINFO_URL, nameValuePair);

        // Any exception during parsing is caught and printed, and the raw result is still
        // returned. That covers a null result and a response without a data object, since
        // optJSONObject then yields null.
        try {
            JSONObject sim = new JSONObject(result);

            if (sim.has("success") && (!sim.isNull("success"))) {
                // success is compared as the string "true". A JSON boolean true also passes,
                // because getString turns it into "true".
                String success = sim.getString("success");
                if (success.equals("true")) {
                    JSONObject data = sim.optJSONObject("data");
                    if (!data.isNull("isBack") && data.has("isBack")) {
                        // isBack is read as a string, parsed to an int and stored as dialMode, the
                        // key setEcarDialMode also writes and the location upload reads. A
                        // non-numeric value throws here, which also skips the simId step.
                        int isBackModel = Integer.parseInt(data.optString("isBack"));
                        EcarUtil.SharedPreferencesSaveData(context,
                                "dialMode", isBackModel);
                    }
                    
                    // simId is stored as a string, and only when it is present and not JSON null.
                    if(!data.isNull("simId") && data.has("simId")){
                        EcarUtil.SharedPreferencesSaveData(context,
                                "simId", data.optString("simId"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.SIMINFO_URL);
			sb.append("imsi="+imsi);
			
			Log.e(TAG, "getEcarSimInfoForServer url:"+sb.toString());
		}
        Log.i(TAG, "getEcarSimInfoForServer result: "+result);

        return result;
    }

    /**
     * 上传设备流量信息请求
     * 
     * @param context
     * @param lat
     * @param lng
     * @param flow
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getEcarUploadFlow(Context context, String lat,
            String lng, String flow) throws ClientProtocolException,
            IOException {
        // 获取解析后的IMEI
        String imsi = setImsi(context);

        // Sends the live setImsi value rather than the stored imsi, together with the stored
        // token, terminalId and appKey. lat, lng and flow are passed through exactly as given.
        String token = getTokens(context);
        String terminalid = getTerminalid(context);
        String appKey = EcarUtil.LoadData(context, "appKey");

        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("token", token));
        nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
        nameValuePair.add(new BasicNameValuePair("appKey", appKey));
        nameValuePair.add(new BasicNameValuePair("imsi", imsi));
        nameValuePair.add(new BasicNameValuePair("lat", lat));
        nameValuePair.add(new BasicNameValuePair("lng", lng));
        nameValuePair.add(new BasicNameValuePair("flow", flow));

        String result = getHTTPResults(HttpConfig.UPLOADFLOW_URL,
                nameValuePair);
        
        if(flag == 0){
			StringBuilder sb = new StringBuilder();
			sb.append(HttpConfig.UPLOADFLOW_URL);
			sb.append("imsi="+imsi);
			sb.append("token="+token);
			sb.append("terminalId="+terminalid);
			sb.append("appKey="+appKey);
			sb.append("lat="+lat);
			sb.append("lng="+lng);
			sb.append("flow="+flow);
			
			Log.e(TAG, "getEcarUploadFlow url:"+sb.toString());
		}

        Log.i(TAG, "getEcarUploadFlow result: "+result);
        return result;
    }
    
    /**
     * getEcarMapType reads this value back, defaulting to 1, and it goes out as maptype on every
     * location upload.
     */
    public static void setEcarMapType(Context paramContext, int maptype) {
		EcarUtil.SharedPreferencesSaveData(paramContext, "maptype", maptype);
        Log.i(TAG, "setEcarMapType : "+maptype);
	}
    
    /**
     * Writes the same dialMode key that getEcarSimInfoForServer fills from the server response, so
     * whichever runs last decides the isBack value sent by location uploads.
     */
    public static void setEcarDialMode(Context paramContext, int isBack) {
        EcarUtil.SharedPreferencesSaveData(paramContext,"dialMode", isBack);
        Log.i(TAG, "setEcarDialMode : "+isBack);
    }
    
    /**
     * Writes static EcarConfig fields, not preferences. The next getEcarUpLoadLation sends the
     * values last set here, and they do not survive the process ending.
     */
    public static void setGPSData(double latitude,double longitude,double altitude,int heading,float speeding){
    	EcarConfig.latitude = latitude;
        EcarConfig.longitude = longitude;
        EcarConfig.altitude = altitude;
        EcarConfig.heading = heading;
        EcarConfig.speeding = speeding;
	}
	
	/**
	 * 获取地图的类型，默认为1
	 * 
	 * @param paramContext
	 * @return
	 */
	private static int getEcarMapType(Context paramContext){
		// Returns 1 when no maptype has been saved.
		return EcarUtil.LoadDataInt(paramContext, "maptype", 1);
	}

	/**
	 * 发起http post
	 * 
	 * @param Url
	 * @param nameValuePair
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static String getHTTPResults(String Url,
			List<NameValuePair> nameValuePair) throws ClientProtocolException,
			IOException {

		// Every request except the phone-book upload goes through here, with UTF-8 and 15000 for
		// both numeric arguments of sendPostMessages. A fresh HttpTool is created per call.
		return new HttpTool().sendPostMessages(Url, nameValuePair, "UTF-8",
				15000, 15000);
	}
	
	/**
	 * 发起http post上传手机通讯录
	 * 
	 * @param Url
	 * @param nameValuePair
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static String getUploadPhoneBookHTTPResults(String Url,
			List<NameValuePair> nameValuePair) throws ClientProtocolException,
			IOException {

		// Identical to getHTTPResults except that the last numeric argument is 30000 instead of
		// 15000.
		return new HttpTool().sendPostMessages(Url, nameValuePair, "UTF-8",
				15000, 30000);
	}

	/**
	 * 获取手机IMEI
	 * 
	 * @param context
	 * @return
	 */
	private static String getDeviceId(Context context) {
		// Returns the raw device ID with no fallback, unlike setDeviceId. It supplies the token
		// and terminalId defaults and the comparison value in isRegister.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取终端id
	 * 
	 * @param context
	 * @return
	 */
	private static String getTerminalid(Context context) {
		// No code in this class writes terminalId, so when the preference is missing the device ID
		// stands in.
		String terminalid = EcarUtil.LoadData(context, "terminalId");
		if (terminalid == null) {
			terminalid = getDeviceId(context);
		}

		return terminalid;
	}

	/**
	 * 获取token
	 * 
	 * @param context
	 * @return
	 */
	private static String getTokens(Context context) {
		// Same pattern as getTerminalid: token is not written by this class, and the device ID is
		// the default.
		String token = EcarUtil.LoadData(context, "token");
		if (token == null) {
			token = getDeviceId(context);
		}

		return token;
	}

	/**
	 * 获取CID
	 * 
	 * @param context
	 * @return
	 */
	private static String getCID(Context context) {
		// Tries the preference first, then the in-memory EcarConfig.CID that register and verify
		// set alongside it.
		String cid = EcarUtil.LoadData(context, "CID");
		if (cid == null) {
			cid = EcarConfig.CID;
		}

		return cid;
	}

	/**
	 * 获取IMSI
	 * 
	 * @param context
	 * @return
	 */
	private static String getImsi(Context context) {
		// Returns the imsi saved by getEcarVerify, not a live read. It stays missing until a
		// verify call has stored one.
		String imsi = EcarUtil.LoadData(context, "imsi");

		return imsi;
	}

	/**
	 * 获取IMSI
	 * 
	 * @param context1		上下文
	 * @param context2		原始数据
	 * @param lastImsiNum	拼接在末尾的数据
	 * @return
	 */
	private static String setImsi(Context context1, String context2, String lastImsiNum) {
		
		// With schemeFlag 0 it tries setImsi(context), then the three-argument setDeviceId, and
		// only if both are null splices part of context2 with lastImsiNum. With 1 it splices
		// directly, and any other scheme returns null.
		String imsi = null;
		String deviceId = null;
		
		String getimsi = null;
		
			if(schemeFlag == 0){
				//使用IMSI的方案
				imsi = setImsi(context1);
				
				if(imsi == null){
					//使用DEVICEID的方案
					deviceId = setDeviceId(context1,context2,lastImsiNum);
					
					if(deviceId == null){
						//获取原始数据前5位
						String subString = context2.substring(0, 5);
						// The first five characters of context2 are joined with lastImsiNum:
						// "ABCDEFG" with "9" gives "ABCDE9". context2 needs at least five
						// characters, or substring throws.
						getimsi = subString + lastImsiNum;
					}else{
						getimsi = deviceId;
					}
					
				}else{
					getimsi = imsi;
				}
				
			}else if(schemeFlag == 1){
				//获取原始数据前5位
				String subString = context2.substring(0, 5);
				getimsi = subString + lastImsiNum;
			}
	
		return getimsi;
	}
	
	private static String setImsi(Context context) {
		
		// Despite its name, this returns the SIM serial number. When that is blank it reads a
		// system property through SystemPropertiesProxy with "" as the default, then the device
		// ID, so the result is blank or null only if all three sources are.
		TelephonyManager tm = (TelephonyManager) context  
                .getSystemService(Context.TELEPHONY_SERVICE);  
		String info = tm.getSimSerialNumber();
		if (StringUtil.isBlank(info)) {
			Log.i(TAG, "get system imei is null");
			//使用 yuga iccid
			info = SystemPropertiesProxy.get(context, "ril.yuga.iccid", "");
			if(StringUtil.isBlank(info)){
				Log.i(TAG, "get system imei is null ,set imei ");
				info = tm.getDeviceId();
			}
		}	
		Log.i(TAG,"get system iccid: " +info);
		return info;
	}
	
	public static String getSystemICCID(Context context) {
		
		// Same lookup as setImsi(context) without the device ID fallback, so when both sources are
		// blank it returns whatever the property lookup gave.
		TelephonyManager tm = (TelephonyManager) context  
                .getSystemService(Context.TELEPHONY_SERVICE);  
		String info = tm.getSimSerialNumber();
		if (StringUtil.isBlank(info)) {
			Log.i(TAG, "get system imei is null");
			//使用 yuga iccid
			info = SystemPropertiesProxy.get(context, "ril.yuga.iccid", "");
		}	
		return info;
	}
	
	/**
	 * 获取DeviceId
	 * 
	 * @param context
	 * @return
	 */
	private static String setDeviceId(Context context, String context1, String lastImsiNum) {

		// With schemeFlag 0 it tries the live device ID, then the stored imsi preference, and only
		// then splices part of context1 with lastImsiNum. With 1 it splices directly, and any
		// other scheme yields null.
		String imsi = null;
		String deviceId = null;
		
		String getdeviceId = null;
		
		if(schemeFlag == 0){
			//getDeviceId方案
			deviceId = setDeviceId(context);
			
			if(deviceId == null){
				//使用IMSI的方案
				imsi = getImsi(context);
				if(imsi == null){
					//获取原始数据后5位
					String subString = context1.substring(context1.length()-5, context1.length());
					// The last five characters of context1 are joined with lastImsiNum:
					// "1234567890" with "7" gives "678907". A context1 shorter than five
					// characters makes substring throw.
					getdeviceId = subString + lastImsiNum;
				}else{
					getdeviceId = imsi;
				}
				
			}else{
				getdeviceId = deviceId;
			}
				
		}else if(schemeFlag == 1){
			//获取原始数据后5位
			String subString = context1.substring(context1.length()-5, context1.length());
			getdeviceId = subString + lastImsiNum;
			
		}
		
		return getdeviceId;
	}
	
	private static String setDeviceId(Context context) {

		// Mirror image of setImsi(context): device ID first, then the SIM serial number when the
		// device ID is blank. No system property is consulted.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		String info = tm.getDeviceId();
		if (StringUtil.isBlank(info)) {
			Log.i(TAG, "get system imei is null ,set iccid ");
			info = tm.getSimSerialNumber();
		}		
		Log.i(TAG,"get system imei: " +info);
			
		return info;
	}

	/**
	 * 上传位置信息接口参数
	 * 
	 * @param context
	 * @return
	 */
	private static List<NameValuePair> setUpLoadctionParamList(Context context) {
		// Values come from several sources. token, terminalId and CID go through the fallback
		// helpers, while imsi, mobile and deviceId are the copies saved by getEcarVerify rather
		// than live reads. dialMode defaults to 0 and maptype to 1.
		String token = getTokens(context);
		String terminalid = getTerminalid(context);
		String cid = getCID(context);
		String imsi = getImsi(context);
		String mobile = EcarUtil.LoadData(context, "mobile");
		String deviceId = EcarUtil.LoadData(context, "deviceId");
		String appKey = EcarUtil.LoadData(context, "appKey");
		
		int dialModel = EcarUtil.LoadDataInt(context, "dialMode", 0);
		int maptype = getEcarMapType(context);
		
		// This line is logged on every call regardless of flag, including the current GPS values.
		Log.i("ecar", "uploadlaction--->url = "+HttpConfig.UPLOADLACTION_URL+"token="+token+"&terminalId="+terminalid+"&appKey="+appKey+
				"&CID="+cid+"&mobile="+mobile+"&deviceId="+deviceId+"&imsi="+imsi+"&serviceType="
				+EcarConfig.serviceType
				+"&heading="+EcarConfig.heading+
				"&maptype="+maptype+
				"&longitude="+EcarConfig.longitude+
				"&latitude="+EcarConfig.latitude+ "&protocolVersion="+EcarConfig.protocolVersion
				+"&speeding="+EcarConfig.speeding
				+"&isBack="+dialModel);

        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("CID", cid));
		nameValuePair.add(new BasicNameValuePair("mobile", mobile));
		nameValuePair.add(new BasicNameValuePair("deviceId", deviceId));
		nameValuePair.add(new BasicNameValuePair("imsi", imsi));
		// Numeric EcarConfig values become form strings by appending "", so a latitude of 31.5 is
		// sent as "31.5".
		nameValuePair.add(new BasicNameValuePair("serviceType", EcarConfig.serviceType+""));
        nameValuePair
                .add(new BasicNameValuePair("heading", EcarConfig.heading+""));
        nameValuePair
                .add(new BasicNameValuePair("maptype", maptype+""));
        nameValuePair
		        .add(new BasicNameValuePair("longitude",EcarConfig.longitude+""));
        nameValuePair
		        .add(new BasicNameValuePair("latitude", EcarConfig.latitude+""));
        nameValuePair
                .add(new BasicNameValuePair("protocolVersion",EcarConfig.protocolVersion));
        
        nameValuePair
        		.add(new BasicNameValuePair("speeding", EcarConfig.speeding+""));
        // dialMode goes out under the name isBack, the same name the SIM-info response uses for
        // it.
        nameValuePair
				.add(new BasicNameValuePair("isBack", dialModel+""));

		return nameValuePair;
	}

	/**
	 * 接收目的地信息接口参数
	 * 
	 * @param context
	 * @return
	 */
	private static List<NameValuePair> setFetchParamList(Context context) {
		// Like the location field list but without CID, GPS values, maptype or isBack.
		String token = getTokens(context);
		String terminalid = getTerminalid(context);
		String imsi = getImsi(context);
		String mobile = EcarUtil.LoadData(context, "mobile");
		String deviceId = EcarUtil.LoadData(context, "deviceId");
		String appKey = EcarUtil.LoadData(context, "appKey");

		// url only feeds the log line below; the request itself is sent from nameValuePair.
		String url = HttpConfig.FETCHDEST_URL + "token=" + token + "&terminalId="
				+ terminalid + "&appKey=" + appKey + "&imsi="+imsi+"&deviceId="+deviceId+"&mobile="+ mobile+"&serviceType=" + EcarConfig.serviceType
				+"&protocolVersion=" + EcarConfig.protocolVersion;
		
		Log.i(TAG, "fetchUrl------>url="+url);
		
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", token));
		nameValuePair.add(new BasicNameValuePair("terminalId", terminalid));
		nameValuePair.add(new BasicNameValuePair("appKey", appKey));
		nameValuePair.add(new BasicNameValuePair("mobile", mobile));
		nameValuePair.add(new BasicNameValuePair("deviceId", deviceId));
		nameValuePair.add(new BasicNameValuePair("imsi", imsi));
		nameValuePair.add(new BasicNameValuePair("serviceType", EcarConfig.serviceType+""));
		nameValuePair.add(new BasicNameValuePair("protocolVersion",
				EcarConfig.protocolVersion));

		return nameValuePair;
	}
}
