package com.neusoft.restprocess.sdk.bean.request;

/**
 * 险种
 */
public class Risk {
	private String code;
	private String version;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
