package com.cn.dormeza.ssp.weather.common.data;

/**
 * One hour of a city's 24-hour forecast.
 */
public class Hour24WeatherData implements java.io.Serializable {

	private String mCitycode;
	private String mCityname;
	private String predictTime;
	private String weatherPhen;
	private String humidity;
	private String feelTemp;
	private String liveTemp;

	public String getmCitycode() {
		return mCitycode;
	}

	public void setmCitycode(String mCitycode) {
		this.mCitycode = mCitycode;
	}

	public String getmCityname() {
		return mCityname;
	}

	public void setmCityname(String mCityname) {
		this.mCityname = mCityname;
	}

	public String getPredictTime() {
		return predictTime;
	}

	public void setPredictTime(String predictTime) {
		this.predictTime = predictTime;
	}

	public String getWeatherPhen() {
		return weatherPhen;
	}

	public void setWeatherPhen(String weatherPhen) {
		this.weatherPhen = weatherPhen;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getFeelTemp() {
		return feelTemp;
	}

	public void setFeelTemp(String feelTemp) {
		this.feelTemp = feelTemp;
	}

	public String getLiveTemp() {
		return liveTemp;
	}

	public void setLiveTemp(String liveTemp) {
		this.liveTemp = liveTemp;
	}
}
