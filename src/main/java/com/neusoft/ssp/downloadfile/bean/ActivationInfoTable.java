package com.neusoft.ssp.downloadfile.bean;

/**
 * An activation code to commit for a phone.
 */
public class ActivationInfoTable implements java.io.Serializable {

	private String IMEI;
	private String activationCode;

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}
}
