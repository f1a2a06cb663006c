package com.neusoft.ssp.location.gps;

/**
 * GPS 定位监听
 */
public interface GPSListener {

	/** 监听类型: 只定位一次, 或持续定位 */
	enum LISTENER_TYPE {
		ONE_TIME, MULTI_TIMES
	}

	void onReflashLocation(double longitude, double latitude, double altitude, float accuracy, float bearing,
			float speed, long time, String provider);

	void onFail();

	void onTimeOut();
}
