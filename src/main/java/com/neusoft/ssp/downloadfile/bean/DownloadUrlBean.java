package com.neusoft.ssp.downloadfile.bean;

/**
 * One downloadable package: address, size, package and process name.
 */
public class DownloadUrlBean implements java.io.Serializable {

	private String url;
	private String size;
	private String packageName;
	private String processName;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}
}
