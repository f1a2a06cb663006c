package com.neusoft.weather.bean;

/**
 * One day of the six-day forecast (yesterday, today and the days after), day and night records joined.
 */
public class SixDaysWeatherDate implements java.io.Serializable {

	private String date;
	private String week;
	private String dayWeatherPhen;
	private String nightWeatherPhen;
	private int maxTemp;
	private int minTemp;
	private String windDir;
	private String windPower;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDayWeatherPhen() {
		return dayWeatherPhen;
	}

	public void setDayWeatherPhen(String dayWeatherPhen) {
		this.dayWeatherPhen = dayWeatherPhen;
	}

	public String getNightWeatherPhen() {
		return nightWeatherPhen;
	}

	public void setNightWeatherPhen(String nightWeatherPhen) {
		this.nightWeatherPhen = nightWeatherPhen;
	}

	public int getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(int maxTemp) {
		this.maxTemp = maxTemp;
	}

	public int getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(int minTemp) {
		this.minTemp = minTemp;
	}

	public String getWindDir() {
		return windDir;
	}

	public void setWindDir(String windDir) {
		this.windDir = windDir;
	}

	public String getWindPower() {
		return windPower;
	}

	public void setWindPower(String windPower) {
		this.windPower = windPower;
	}
}
