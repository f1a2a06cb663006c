package com.neusoft.ssp.downloadfile.bean;

/**
 * Install packages of an app: phone APK and car package.
 */
public class PackageBean implements java.io.Serializable {

	private DownloadUrlBean phone;
	private DownloadUrlBean car;

	public DownloadUrlBean getPhone() {
		return phone;
	}

	public void setPhone(DownloadUrlBean phone) {
		this.phone = phone;
	}

	public DownloadUrlBean getCar() {
		return car;
	}

	public void setCar(DownloadUrlBean car) {
		this.car = car;
	}
}
