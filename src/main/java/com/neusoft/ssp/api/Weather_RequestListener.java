package com.neusoft.ssp.api;

/** Weather requests from the head unit, handed on by SSP_WEATHER_API. */
public interface Weather_RequestListener {
	void notifyWakeUpId(String wakeUpId);
	void notifyTodayWeather(Object requestId, String cityName);
	void notifyWeatherForecast(Object requestId, String cityName);
	void notify24HourData(Object requestId, String cityName);
	void notifyIndexData(Object requestId, String cityName);
	void notifyAirQuality(Object requestId, String cityName);
	void notifyWeatherDetail(Object requestId, String cityName, int whichDay);
	void notifyAqiRank(Object requestId, int EffectNum);
	void notifyWarningData(Object requestId, String cityName);
	void notifyGPSTodayWeather(Object requestId);
	void notifyExitApp();
	void notifyConnectStatus(int status);
}
