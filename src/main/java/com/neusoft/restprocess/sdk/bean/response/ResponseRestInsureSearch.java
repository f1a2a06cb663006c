/*
 * Response to a policy query: a header and a ResResult holding the status, status reason, policy
 * number, payment amount and way, and the document URLs. toString prints all of these on one
 * comma-separated key:value line.
 */
package com.neusoft.restprocess.sdk.bean.response;

import com.neusoft.restprocess.sdk.bean.request.Head;

public class ResponseRestInsureSearch {

	private Head head;
	private ResResult result;

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public ResResult getResult() {
		return result;
	}

	public void setResult(ResResult result) {
		this.result = result;
	}

	/**
	 * Both head and result are dereferenced without a null check, so calling this before both are
	 * set throws NullPointerException.
	 */
	@Override
	public String toString() {
		return "head.channelCode:" + head.getChannelCode() + ",head.TransCode:" + head.getTransCode()
				+ ",head.productCode:" + head.getProductCode() + ",head.MessageID:" + head.getMessageID()
				+ ",result.getCode():" + result.getCode() + ",result.getDesc():" + result.getDesc()
				+ ",result.geteUrl():" + result.geteUrl() + ",result.getPayMT():" + result.getPayMT()
				+ ",result.getPayWayId():" + result.getPayWayId() + ",result.getPolicyNo():" + result.getPolicyNo()
				+ ",result.getReceiptUrl():" + result.getReceiptUrl() + ",result.getStatus():" + result.getStatus()
				+ ",result.getStatusReason():" + result.getStatusReason();

	}
}
