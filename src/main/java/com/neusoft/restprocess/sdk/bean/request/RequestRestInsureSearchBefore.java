package com.neusoft.restprocess.sdk.bean.request;

/**
 * 查询投保结果签名前的请求bean
 */
public class RequestRestInsureSearchBefore {
	private Head head;
	private String orderId;
	private String userId;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
