package com.neusoft.ssp.location.gps;

/**
 * 高德定位结果的客户监听(城市、经纬度、定位时间)
 */
public interface ClientListener {
	void onGetLocation(String city);

	void onGetLocLat(double latitude, double longitude);

	void onGetLocTime(String time);
}
