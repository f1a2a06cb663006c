package com.neusoft.ssp.downloadfile.bean;

/**
 * A link start sent to the telemetry server.
 */
public class AliLinkStart implements java.io.Serializable {

	private String appId;
	private String factory;
	private String HU;
	private String HUID;
	private String IMEI;
	private String models;
	private String version;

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

	public String getHUID() {
		return HUID;
	}

	public void setHUID(String HUID) {
		this.HUID = HUID;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
