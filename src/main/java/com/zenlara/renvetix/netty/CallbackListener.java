package com.zenlara.renvetix.netty;

/**
 * Receives the outcome of a request passed to MyNettyClient.requestData.
 */
public interface CallbackListener {
	/**
	 * 成功回调
	 * @param message
	 */
    void onSuccess(String message);
    /**
     * 错误回调
     * @param message 
     */
    void onFailure(String message);
}
