package com.neusoft.ssp.downloadfile.bean;

/**
 * A new version of an app: its version and the car and phone packages' addresses and sizes.
 */
public class NewVersionInfoBean implements java.io.Serializable {

	private String versionCode;
	private String carAppUrl;
	private String phoneAppUrl;
	private String carPackSize;
	private String phonePackSize;

	public NewVersionInfoBean(String versionCode, String carAppUrl, String phoneAppUrl,
			String carPackSize, String phonePackSize) {
		this.versionCode = versionCode;
		this.carAppUrl = carAppUrl;
		this.phoneAppUrl = phoneAppUrl;
		this.carPackSize = carPackSize;
		this.phonePackSize = phonePackSize;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getCarAppUrl() {
		return carAppUrl;
	}

	public String getPhoneAppUrl() {
		return phoneAppUrl;
	}

	public String getCarPackSize() {
		return carPackSize;
	}

	public String getPhonePackSize() {
		return phonePackSize;
	}
}
