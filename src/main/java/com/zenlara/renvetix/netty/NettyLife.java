/*
 * Lifecycle callbacks a NettyClient reports connection events to, plus failure type codes.
 */
package com.zenlara.renvetix.netty;

public interface NettyLife {

	void active();

	void inactive();

	void registered();

	void unRegistered();

	void runFinish();// 首次连接失败也会回调该方法

	int EXCEPTION_REFUSED = 0;// 拒绝链接
	int EXCEPTION_TIME_OUT = 1;// 连接超时

	/**
	 * type is EXCEPTION_REFUSED, EXCEPTION_TIME_OUT, or -1 for other failures.
	 */
	void exception(int type);

}
