/*
 * Callbacks Link_ShxNavi_API invokes for incoming connected-side requests.
 */
package com.neusoft.link.shxnavi.api;

public interface ShxNaviRequestListener {
	void notifyAppExit();

	void notifyTrafficData(String id, String version,String dataLenth, byte[] data);

	void notifyConnectStatus(int type);
}
