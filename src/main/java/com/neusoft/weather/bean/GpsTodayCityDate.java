package com.neusoft.weather.bean;

/**
 * Today's weather of the located city: forecast, live weather, air quality and warnings together.
 */
public class GpsTodayCityDate implements java.io.Serializable {

	private String cityId;
	private String cityName;
	private String lunarCalendar;
	private String week;
	private String weatherPhen;
	private int temperature;
	private int humidity;
	private int aqi;
	private String polluteGrade;
	private String warn;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLunarCalendar() {
		return lunarCalendar;
	}

	public void setLunarCalendar(String lunarCalendar) {
		this.lunarCalendar = lunarCalendar;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWeatherPhen() {
		return weatherPhen;
	}

	public void setWeatherPhen(String weatherPhen) {
		this.weatherPhen = weatherPhen;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getAqi() {
		return aqi;
	}

	public void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public String getPolluteGrade() {
		return polluteGrade;
	}

	public void setPolluteGrade(String polluteGrade) {
		this.polluteGrade = polluteGrade;
	}

	public String getWarn() {
		return warn;
	}

	public void setWarn(String warn) {
		this.warn = warn;
	}
}
