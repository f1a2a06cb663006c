/*
 * Location bean extending BaseBean. city, log and lat are kept as strings and userId ties the
 * record to a user.
 */
package com.neusoft.ssp.assistant.social.entity;

public class Gps extends BaseBean {
	/**
	 * Left at 0 by both constructors until setGpsId runs.
	 */
	private int gpsId;
	private String city;
	private String log;
	private String lat;
	private int userId;

	public int getGpsId() {
		return gpsId;
	}

	public void setGpsId(int gpsId) {
		this.gpsId = gpsId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		// The setters for city, log and lat trim their input and pass null through, so " x "
		// becomes "x".
		this.city = city == null ? null : city.trim();
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log == null ? null : log.trim();
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat == null ? null : lat.trim();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Gps(String city, String log, String lat, int userId) {
		// The constructor assigns city, log and lat as given, skipping the trimming the setters
		// apply.
		this.city = city;
		this.log = log;
		this.lat = lat;
		this.userId = userId;
	}

	public Gps() {
	}

	@Override
	public String toString() {
		return "Gps{" +
				"gpsId=" + gpsId +
				", city='" + city + '\'' +
				", log='" + log + '\'' +
				", lat='" + lat + '\'' +
				", userId=" + userId +
				'}';
	}
}
