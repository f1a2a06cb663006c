package com.neusoft.ssp.faw.cv.assistant.common;

/**
 * The download task of one app: status (0 waiting, 1 downloading, 2 paused, 3 done; 4 to 6 the
 * failure and waiting-for-Wi-Fi states the screens show), bytes done, last progress and speed,
 * and whether it may only run over Wi-Fi.
 */
public class DownloadTaskInfo {

	private String appId;
	private Integer status;
	private String downloadSize;
	private long current;
	private Long speed = 0L;
	private boolean onlyWifi;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(String downloadSize) {
		this.downloadSize = downloadSize;
	}

	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public Long getSpeed() {
		return speed;
	}

	public void setSpeed(Long speed) {
		this.speed = speed;
	}

	public boolean getisOnlyWifi() {
		return onlyWifi;
	}

	public void setOnlyWifi(boolean onlyWifi) {
		this.onlyWifi = onlyWifi;
	}
}
