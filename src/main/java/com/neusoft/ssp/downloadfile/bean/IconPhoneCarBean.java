package com.neusoft.ssp.downloadfile.bean;

/**
 * Icon addresses of an app: phone and car.
 */
public class IconPhoneCarBean implements java.io.Serializable {

	private String phone;
	private String car;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}
}
