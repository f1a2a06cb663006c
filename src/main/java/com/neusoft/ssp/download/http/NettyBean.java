package com.neusoft.ssp.download.http;

/**
 * One telemetry message: its code (300 GPS, 301 app start, 302 app end, 303 link start, 304 link
 * end, 305 app use), the phone's IMEI and the JSON body.
 */
public class NettyBean {

	private int code;
	private String IMEI;
	private String json;

	public void setCode(int code) {
		this.code = code;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
