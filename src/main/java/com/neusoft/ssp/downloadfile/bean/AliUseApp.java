package com.neusoft.ssp.downloadfile.bean;

/**
 * An app use sent to the telemetry server.
 */
public class AliUseApp implements java.io.Serializable {

	private String appId;
	private String factory;
	private String HU;
	private String IMEI;
	private String models;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getHU() {
		return HU;
	}

	public void setHU(String HU) {
		this.HU = HU;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getModels() {
		return models;
	}

	public void setModels(String models) {
		this.models = models;
	}
}
