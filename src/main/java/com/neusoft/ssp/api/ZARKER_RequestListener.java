/*
 * Callbacks from SSP_ZARKER_API; the Object-taking methods receive the request Hashtable, which
 * must be passed back unchanged to the matching reply method.
 */
package com.neusoft.ssp.api;

public interface ZARKER_RequestListener {
	void notifyWakeUp();

	void notifyWakeUpId(String id);

	void notifyChannelList(Object request);

	void notifyArticleList(Object request);

	void notifyPicture(Object request);

	void notifyArticle(Object request);

	void notifyContentPicture(Object request);

	void notifyExitApp(Object request);

	/**
	 * 连接状态回调
	 * 
	 * @param showShadow
	 *            (0:显示蒙层; 1:不显示蒙层; )
	 */
	public void notifyConnectStatus(int showShadow);
}
