package com.neusoft.restprocess.sdk.bean.request;

/**
 * 查询投保结果请求bean(签名后)
 */
public class RequestRestInsureSearch {
	private Head head;
	private String orderId;
	private String sign;

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
