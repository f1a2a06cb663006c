/*
 * Request for a payment link: a header, the pay type, the URL to return to after paying, a user id
 * and a signature. It carries the same fields as RequestRestPaymentLinkBefore plus sign.
 */
package com.neusoft.restprocess.sdk.bean.request;

/**
 * 请求服务器数据;
 * 
 */
public class RequestRestPaymentLink {

	private Head head;// :Head类
	private String paytype;// 支付类型
	private String payCallBackUrl;// 支付返回url
	/**
	 * Nothing in this class computes or checks the signature; it holds whatever the caller sets.
	 */
	private String sign;// 签名
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getPayCallBackUrl() {
		return payCallBackUrl;
	}

	public void setPayCallBackUrl(String payCallBackUrl) {
		this.payCallBackUrl = payCallBackUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
