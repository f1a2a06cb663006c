package com.neusoft.weather.bean;

/**
 * Life indexes of a station: the advice text of each index.
 */
public class IndexInfo implements java.io.Serializable {

	private String name;
	private String time;
	private String dressIndex;
	private String sportsIndex;
	private String carWashIndex;
	private String coldIndex;
	private String fishIndex;
	private String dryingIndex;
	private String makeUpIndex;
	private String UVIndex;
	private String umbrellaIndex;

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

	public String getDressIndex() {
		return dressIndex;
	}

	public void setDressIndex(String dressIndex) {
		this.dressIndex = dressIndex;
	}

	public String getSportsIndex() {
		return sportsIndex;
	}

	public void setSportsIndex(String sportsIndex) {
		this.sportsIndex = sportsIndex;
	}

	public String getCarWashIndex() {
		return carWashIndex;
	}

	public void setCarWashIndex(String carWashIndex) {
		this.carWashIndex = carWashIndex;
	}

	public String getColdIndex() {
		return coldIndex;
	}

	public void setColdIndex(String coldIndex) {
		this.coldIndex = coldIndex;
	}

	public String getFishIndex() {
		return fishIndex;
	}

	public void setFishIndex(String fishIndex) {
		this.fishIndex = fishIndex;
	}

	public String getDryingIndex() {
		return dryingIndex;
	}

	public void setDryingIndex(String dryingIndex) {
		this.dryingIndex = dryingIndex;
	}

	public String getMakeUpIndex() {
		return makeUpIndex;
	}

	public void setMakeUpIndex(String makeUpIndex) {
		this.makeUpIndex = makeUpIndex;
	}

	public String getUVIndex() {
		return UVIndex;
	}

	public void setUVIndex(String UVIndex) {
		this.UVIndex = UVIndex;
	}

	public String getUmbrellaIndex() {
		return umbrellaIndex;
	}

	public void setUmbrellaIndex(String umbrellaIndex) {
		this.umbrellaIndex = umbrellaIndex;
	}
}
