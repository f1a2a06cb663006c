package com.cn.dormeza.ssp.weather.sql;

/**
 * A cached car-protocol answer of a city.
 */
public class CityWeatherDataCache implements java.io.Serializable {

	private String cityCode;
	private String cityName;
	private String updateTime;
	private String funcId;
	private String protocolData;
	private String reservedFieldOne;
	private String reservedFieldTwo;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getProtocolData() {
		return protocolData;
	}

	public void setProtocolData(String protocolData) {
		this.protocolData = protocolData;
	}

	public String getReservedFieldOne() {
		return reservedFieldOne;
	}

	public void setReservedFieldOne(String reservedFieldOne) {
		this.reservedFieldOne = reservedFieldOne;
	}

	public String getReservedFieldTwo() {
		return reservedFieldTwo;
	}

	public void setReservedFieldTwo(String reservedFieldTwo) {
		this.reservedFieldTwo = reservedFieldTwo;
	}
}
