package com.neusoft.weather.bean;

/**
 * One forecast record of a city (one half-day of the forecast).
 */
public class CityForeCastInfo implements java.io.Serializable {

	private String name;
	private String time;
	private int temp;
	private String wind_dir;
	private String wind_power;
	private String lunar_calendar;
	private String week;
	private String holiday;
	private String time_sun_up;
	private String time_sun_fall;
	private String weather_phen;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public String getWind_dir() {
		return wind_dir;
	}

	public void setWind_dir(String wind_dir) {
		this.wind_dir = wind_dir;
	}

	public String getWind_power() {
		return wind_power;
	}

	public void setWind_power(String wind_power) {
		this.wind_power = wind_power;
	}

	public String getLunar_calendar() {
		return lunar_calendar;
	}

	public void setLunar_calendar(String lunar_calendar) {
		this.lunar_calendar = lunar_calendar;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getHoliday() {
		return holiday;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public String getTime_sun_up() {
		return time_sun_up;
	}

	public void setTime_sun_up(String time_sun_up) {
		this.time_sun_up = time_sun_up;
	}

	public String getTime_sun_fall() {
		return time_sun_fall;
	}

	public void setTime_sun_fall(String time_sun_fall) {
		this.time_sun_fall = time_sun_fall;
	}

	public String getWeather_phen() {
		return weather_phen;
	}

	public void setWeather_phen(String weather_phen) {
		this.weather_phen = weather_phen;
	}
}
