package com.cn.dormeza.ssp.weather.common.data;

/**
 * A weather warning of a city.
 */
public class WarnData implements java.io.Serializable {

	private String mCitycode;
	private String predictTime;
	private String warnCity;
	private String warnStatus;
	private String warnGrade;
	private String warnTitle;
	private String warnContent;

	public String getmCitycode() {
		return mCitycode;
	}

	public void setmCitycode(String mCitycode) {
		this.mCitycode = mCitycode;
	}

	public String getPredictTime() {
		return predictTime;
	}

	public void setPredictTime(String predictTime) {
		this.predictTime = predictTime;
	}

	public String getWarnCity() {
		return warnCity;
	}

	public void setWarnCity(String warnCity) {
		this.warnCity = warnCity;
	}

	public String getWarnStatus() {
		return warnStatus;
	}

	public void setWarnStatus(String warnStatus) {
		this.warnStatus = warnStatus;
	}

	public String getWarnGrade() {
		return warnGrade;
	}

	public void setWarnGrade(String warnGrade) {
		this.warnGrade = warnGrade;
	}

	public String getWarnTitle() {
		return warnTitle;
	}

	public void setWarnTitle(String warnTitle) {
		this.warnTitle = warnTitle;
	}

	public String getWarnContent() {
		return warnContent;
	}

	public void setWarnContent(String warnContent) {
		this.warnContent = warnContent;
	}
}
