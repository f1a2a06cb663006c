package com.neusoft.weather.bean;

/**
 * One step of the hourly (point) forecast.
 */
public class PointForeCastInfo implements java.io.Serializable {

	private String time;
	private double temperature;
	private double feelsLike;
	private String weather_phen;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public double getFeelsLike() {
		return feelsLike;
	}

	public void setFeelsLike(double feelsLike) {
		this.feelsLike = feelsLike;
	}

	public String getWeather_phen() {
		return weather_phen;
	}

	public void setWeather_phen(String weather_phen) {
		this.weather_phen = weather_phen;
	}
}
