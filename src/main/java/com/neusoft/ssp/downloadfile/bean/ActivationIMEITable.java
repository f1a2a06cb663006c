package com.neusoft.ssp.downloadfile.bean;

/**
 * An activation request: phone, vehicle, code and host.
 */
public class ActivationIMEITable implements java.io.Serializable {

	private String IMEI;
	private String vehiclefactoryName;
	private String vehicletypeName;
	private String activationCode;
	private String host;

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getVehiclefactoryName() {
		return vehiclefactoryName;
	}

	public void setVehiclefactoryName(String vehiclefactoryName) {
		this.vehiclefactoryName = vehiclefactoryName;
	}

	public String getVehicletypeName() {
		return vehicletypeName;
	}

	public void setVehicletypeName(String vehicletypeName) {
		this.vehicletypeName = vehicletypeName;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
