package com.neusoft.ssp.download.http;

import com.neusoft.ssp.assistant.util.HostSetting;

/**
 * The app-store server's endpoints and the values every request carries. setURL picks the server
 * (the setting qdrive.host points it at this machine); the endpoints are its REST paths on port
 * 8080, as the fixed addresses in DownLoadApi are.
 */
public class HttpUrl {

	public static String key;
	public static String imei;
	public static String msisdn;
	public static String vehicleFactoryName;
	public static String vehicleType;
	/** Whether the chosen server is the outside (public) one. */
	public static boolean isOuter;

	public static String URL_GET_VERSION;
	public static String GET_LIST;
	public static String SEND_DOWNLOAD_CNT;
	public static String SEND_USE_CNT;
	public static String SEND_UPLOAD_DATA;
	public static String SEND_POLL_CODE;
	public static String USER_ADVICE_UP;
	public static String GPS_INFO_UP;
	public static String LOGIN;
	public static String REGIST;
	public static String RESET_PWD;
	public static String UPDATE_PWD;
	public static String APP_USE_INFO_UP;

	static {
		setURL("http://203.0.113.10", true);
	}

	public static void setURL(String host, boolean outer) {
		isOuter = outer;
		String rest = HostSetting.url(host) + ":8080/QDrive/rest/";
		URL_GET_VERSION = rest + "app/getAppVersion";
		GET_LIST = rest + "app/getAppList";
		SEND_DOWNLOAD_CNT = rest + "app/downloadCount";
		SEND_USE_CNT = rest + "app/useCount";
		SEND_UPLOAD_DATA = rest + "app/uploadData";
		SEND_POLL_CODE = rest + "user/sendPollCode";
		USER_ADVICE_UP = rest + "user/adviceUp";
		GPS_INFO_UP = rest + "user/gpsInfoUp";
		LOGIN = rest + "user/login";
		REGIST = rest + "user/regist";
		RESET_PWD = rest + "user/resetPwd";
		UPDATE_PWD = rest + "user/updatePwd";
		APP_USE_INFO_UP = rest + "user/appUseInfoUp";
	}

	public static void setVehicleFactoryName(String name) {
		vehicleFactoryName = name;
	}

	public static void setVehicleType(String type) {
		vehicleType = type;
	}
}
