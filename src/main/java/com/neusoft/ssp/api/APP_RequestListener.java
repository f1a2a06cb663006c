/*
 * Callback that receives a car-side request as a function id and raw JSON.
 */
package com.neusoft.ssp.api;

public interface APP_RequestListener {
	/*
	 * 发送的数据是没有使用换A6A6协议，
	 */
	void notifyStringJson(String funcId, String strJson);
}
