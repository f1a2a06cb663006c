package com.neusoft.ssp.downloadfile.bean;

/**
 * The activation question: is this code active for this phone and vehicle.
 */
public class WhetherActivationTemp implements java.io.Serializable {

	private String activationCode;
	private String IMEI;
	private String host;
	private String testCode;
	private String vehicletypeName;
	private String vehiclefactoryName;

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getTestCode() {
		return testCode;
	}

	public void setTestCode(String testCode) {
		this.testCode = testCode;
	}

	public String getVehicletypeName() {
		return vehicletypeName;
	}

	public void setVehicletypeName(String vehicletypeName) {
		this.vehicletypeName = vehicletypeName;
	}

	public String getVehiclefactoryName() {
		return vehiclefactoryName;
	}

	public void setVehiclefactoryName(String vehiclefactoryName) {
		this.vehiclefactoryName = vehiclefactoryName;
	}
}
