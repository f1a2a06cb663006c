package com.cn.dormeza.ssp.weather.common.data;

/**
 * The nine life indexes of a city.
 */
public class NineIndexData implements java.io.Serializable {

	private String mCitycode;
	private String mCityname;
	private String predictTime;
	private String dressIndex;
	private String carWashIndex;
	private String sportsIndex;
	private String uvIntendsityIndex;
	private String coldIndex;
	private String makeupIndex;
	private String fishIndex;
	private String dryingIndex;
	private String umbrellaIndex;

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

	public String getDressIndex() {
		return dressIndex;
	}

	public void setDressIndex(String dressIndex) {
		this.dressIndex = dressIndex;
	}

	public String getCarWashIndex() {
		return carWashIndex;
	}

	public void setCarWashIndex(String carWashIndex) {
		this.carWashIndex = carWashIndex;
	}

	public String getSportsIndex() {
		return sportsIndex;
	}

	public void setSportsIndex(String sportsIndex) {
		this.sportsIndex = sportsIndex;
	}

	public String getUvIntendsityIndex() {
		return uvIntendsityIndex;
	}

	public void setUvIntendsityIndex(String uvIntendsityIndex) {
		this.uvIntendsityIndex = uvIntendsityIndex;
	}

	public String getColdIndex() {
		return coldIndex;
	}

	public void setColdIndex(String coldIndex) {
		this.coldIndex = coldIndex;
	}

	public String getMakeupIndex() {
		return makeupIndex;
	}

	public void setMakeupIndex(String makeupIndex) {
		this.makeupIndex = makeupIndex;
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

	public String getUmbrellaIndex() {
		return umbrellaIndex;
	}

	public void setUmbrellaIndex(String umbrellaIndex) {
		this.umbrellaIndex = umbrellaIndex;
	}
}
