package com.neusoft.ssp.downloadfile.bean;

/**
 * An app end sent to the telemetry server.
 */
public class AliAppEnd implements java.io.Serializable {

	private String appId;
	private String end;
	private String IMEI;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}
}
