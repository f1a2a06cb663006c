package com.cn.dormeza.ssp.weather.common.data;

/**
 * One day of a city's card: day and night weather, wind, date, calendar, sun times, temperatures; isWitchDay is the day's place (1 yesterday .. 6), isGPSCity 1 for the located city.
 */
public class CityCardData implements java.io.Serializable {

	private String mCitycode;
	private String mCityname;
	private String mDistrictname;
	private String mProvincename;
	private String mDWeatherPhen;
	private String mNWeatherPhen;
	private String mDWindPower;
	private String mNWindPower;
	private String mDWindDirection;
	private String mNWindDirection;
	private int isWitchDay;
	private String date;
	private String holiday;
	private String traditionCalendar;
	private String week;
	private String sunRise;
	private String sunSet;
	private String maxTemp;
	private String minTemp;
	private int isGPSCity;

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

	public String getmDistrictname() {
		return mDistrictname;
	}

	public void setmDistrictname(String mDistrictname) {
		this.mDistrictname = mDistrictname;
	}

	public String getmProvincename() {
		return mProvincename;
	}

	public void setmProvincename(String mProvincename) {
		this.mProvincename = mProvincename;
	}

	public String getmDWeatherPhen() {
		return mDWeatherPhen;
	}

	public void setmDWeatherPhen(String mDWeatherPhen) {
		this.mDWeatherPhen = mDWeatherPhen;
	}

	public String getmNWeatherPhen() {
		return mNWeatherPhen;
	}

	public void setmNWeatherPhen(String mNWeatherPhen) {
		this.mNWeatherPhen = mNWeatherPhen;
	}

	public String getmDWindPower() {
		return mDWindPower;
	}

	public void setmDWindPower(String mDWindPower) {
		this.mDWindPower = mDWindPower;
	}

	public String getmNWindPower() {
		return mNWindPower;
	}

	public void setmNWindPower(String mNWindPower) {
		this.mNWindPower = mNWindPower;
	}

	public String getmDWindDirection() {
		return mDWindDirection;
	}

	public void setmDWindDirection(String mDWindDirection) {
		this.mDWindDirection = mDWindDirection;
	}

	public String getmNWindDirection() {
		return mNWindDirection;
	}

	public void setmNWindDirection(String mNWindDirection) {
		this.mNWindDirection = mNWindDirection;
	}

	public int getIsWitchDay() {
		return isWitchDay;
	}

	public void setIsWitchDay(int isWitchDay) {
		this.isWitchDay = isWitchDay;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHoliday() {
		return holiday;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public String getTraditionCalendar() {
		return traditionCalendar;
	}

	public void setTraditionCalendar(String traditionCalendar) {
		this.traditionCalendar = traditionCalendar;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getSunRise() {
		return sunRise;
	}

	public void setSunRise(String sunRise) {
		this.sunRise = sunRise;
	}

	public String getSunSet() {
		return sunSet;
	}

	public void setSunSet(String sunSet) {
		this.sunSet = sunSet;
	}

	public String getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(String maxTemp) {
		this.maxTemp = maxTemp;
	}

	public String getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(String minTemp) {
		this.minTemp = minTemp;
	}

	public int getIsGPSCity() {
		return isGPSCity;
	}

	public void setIsGPSCity(int isGPSCity) {
		this.isGPSCity = isGPSCity;
	}
}
