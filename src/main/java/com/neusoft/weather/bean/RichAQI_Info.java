package com.neusoft.weather.bean;

/**
 * Detailed air quality of a station.
 */
public class RichAQI_Info implements java.io.Serializable {

	private String positionName;
	private String time;
	private int AQI;
	private int PM2_5;
	private int PM10;
	private int SO2;
	private int NO2;
	private int O3;
	private int CO;
	private String polluteGrade;
	private String gradeColor;
	private int currentRank;
	private String effect;
	private String advise;

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getAQI() {
		return AQI;
	}

	public void setAQI(int AQI) {
		this.AQI = AQI;
	}

	public int getPM2_5() {
		return PM2_5;
	}

	public void setPM2_5(int PM2_5) {
		this.PM2_5 = PM2_5;
	}

	public int getPM10() {
		return PM10;
	}

	public void setPM10(int PM10) {
		this.PM10 = PM10;
	}

	public int getSO2() {
		return SO2;
	}

	public void setSO2(int SO2) {
		this.SO2 = SO2;
	}

	public int getNO2() {
		return NO2;
	}

	public void setNO2(int NO2) {
		this.NO2 = NO2;
	}

	public int getO3() {
		return O3;
	}

	public void setO3(int O3) {
		this.O3 = O3;
	}

	public int getCO() {
		return CO;
	}

	public void setCO(int CO) {
		this.CO = CO;
	}

	public String getPolluteGrade() {
		return polluteGrade;
	}

	public void setPolluteGrade(String polluteGrade) {
		this.polluteGrade = polluteGrade;
	}

	public String getGradeColor() {
		return gradeColor;
	}

	public void setGradeColor(String gradeColor) {
		this.gradeColor = gradeColor;
	}

	public int getCurrentRank() {
		return currentRank;
	}

	public void setCurrentRank(int currentRank) {
		this.currentRank = currentRank;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getAdvise() {
		return advise;
	}

	public void setAdvise(String advise) {
		this.advise = advise;
	}
}
