package com.cn.dormeza.ssp.weather.common.data;

/**
 * Air quality of a city.
 */
public class AirQualityData implements java.io.Serializable {

	private String mCitycode;
	private String mCityname;
	private String predictTime;
	private String AQI;
	private String AQI_RANK;
	private String PM_25;
	private String PM_10;
	private String SO2;
	private String NO2;
	private String O3;
	private String CO;
	private String POLLUTE_GRADE;
	private String GRADE_COLOR;
	private String EFFECT;
	private String ADVISE;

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

	public String getAQI() {
		return AQI;
	}

	public void setAQI(String AQI) {
		this.AQI = AQI;
	}

	public String getAQI_RANK() {
		return AQI_RANK;
	}

	public void setAQI_RANK(String AQI_RANK) {
		this.AQI_RANK = AQI_RANK;
	}

	public String getPM_25() {
		return PM_25;
	}

	public void setPM_25(String PM_25) {
		this.PM_25 = PM_25;
	}

	public String getPM_10() {
		return PM_10;
	}

	public void setPM_10(String PM_10) {
		this.PM_10 = PM_10;
	}

	public String getSO2() {
		return SO2;
	}

	public void setSO2(String SO2) {
		this.SO2 = SO2;
	}

	public String getNO2() {
		return NO2;
	}

	public void setNO2(String NO2) {
		this.NO2 = NO2;
	}

	public String getO3() {
		return O3;
	}

	public void setO3(String O3) {
		this.O3 = O3;
	}

	public String getCO() {
		return CO;
	}

	public void setCO(String CO) {
		this.CO = CO;
	}

	public String getPOLLUTE_GRADE() {
		return POLLUTE_GRADE;
	}

	public void setPOLLUTE_GRADE(String POLLUTE_GRADE) {
		this.POLLUTE_GRADE = POLLUTE_GRADE;
	}

	public String getGRADE_COLOR() {
		return GRADE_COLOR;
	}

	public void setGRADE_COLOR(String GRADE_COLOR) {
		this.GRADE_COLOR = GRADE_COLOR;
	}

	public String getEFFECT() {
		return EFFECT;
	}

	public void setEFFECT(String EFFECT) {
		this.EFFECT = EFFECT;
	}

	public String getADVISE() {
		return ADVISE;
	}

	public void setADVISE(String ADVISE) {
		this.ADVISE = ADVISE;
	}
}
