package com.neusoft.ssp.faw.cv.assistant.common;

/**
 * @ClassName: DownloadStatusListener
 * @Description:下载状态监听接口
 */
public interface DownloadStatusListener {
	/**
	 * 状态改变
	 */
	void onDownloadStatusChanged();
}
