package com.neusoft.ssp.downloadfile.bean;

/**
 * A screenshot: thumbnail and full-size address.
 */
public class ImageSmallBigBean implements java.io.Serializable {

	private String simple;
	private String detail;

	public String getSimple() {
		return simple;
	}

	public void setSimple(String simple) {
		this.simple = simple;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
