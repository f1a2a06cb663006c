package com.neusoft.ssp.downloadfile.bean;

/**
 * A link end sent to the telemetry server.
 */
public class AliLinkEnd implements java.io.Serializable {

	private String appId;
	private String end;
	private String HUID;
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
}
