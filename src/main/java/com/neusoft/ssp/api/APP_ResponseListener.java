/*
 * Callback that hands a JSON reply, flow id and function id back for sending.
 */
package com.neusoft.ssp.api;

public interface APP_ResponseListener {
	/*
	 * 发送的数据是没有使用换A6A6协议，
	 */
	void replyStringJson(String strJson, int mFlowID, String mFuncId);
}
