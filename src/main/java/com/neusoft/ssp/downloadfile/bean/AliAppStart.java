package com.neusoft.ssp.downloadfile.bean;

/**
 * An app start sent to the telemetry server.
 */
public class AliAppStart implements java.io.Serializable {

	private String appId;
	private String appVer;
	private String brand;
	private String BTMac;
	private String IMEI;
	private String operators;
	private String OS;
	private String OSVer;
	private String start;
	private String userAddr;
	private String userId;
	private String userName;
	private String WMac;
	private String HU;
	private String models;
	private String factory;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBTMac() {
		return BTMac;
	}

	public void setBTMac(String BTMac) {
		this.BTMac = BTMac;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getOperators() {
		return operators;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public String getOS() {
		return OS;
	}

	public void setOS(String OS) {
		this.OS = OS;
	}

	public String getOSVer() {
		return OSVer;
	}

	public void setOSVer(String OSVer) {
		this.OSVer = OSVer;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getUserAddr() {
		return userAddr;
	}

	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getWMac() {
		return WMac;
	}

	public void setWMac(String WMac) {
		this.WMac = WMac;
	}

	public String getHU() {
		return HU;
	}

	public void setHU(String HU) {
		this.HU = HU;
	}

	public String getModels() {
		return models;
	}

	public void setModels(String models) {
		this.models = models;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}
}
