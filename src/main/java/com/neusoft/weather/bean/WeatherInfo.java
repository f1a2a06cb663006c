package com.neusoft.weather.bean;

/**
 * Live weather of a station.
 */
public class WeatherInfo implements java.io.Serializable {

	private String name;
	private String time;
	private int temperature;
	private int humidity;
	private double feeltemp;
	private String weatherPhen;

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

	public double getFeeltemp() {
		return feeltemp;
	}

	public void setFeeltemp(double feeltemp) {
		this.feeltemp = feeltemp;
	}

	public String getWeatherPhen() {
		return weatherPhen;
	}

	public void setWeatherPhen(String weatherPhen) {
		this.weatherPhen = weatherPhen;
	}
}
