package com.neusoft.ssp.downloadfile.bean;

/**
 * The server's answer: status code and the apps it returns.
 */
public class FirstJsonBean implements java.io.Serializable {

	private String status;
	private AppInfoBean[] result;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public AppInfoBean[] getResult() {
		return result;
	}

	public void setResult(AppInfoBean[] result) {
		this.result = result;
	}
}
