/*
 * Payment details for an order: when, how and how much was paid, plus links to the policy PDF and
 * its financial receipt. Every field is a String with no parsing or validation, so dates and
 * amounts keep whatever text the caller or the deserialized message supplies.
 */
package com.neusoft.restprocess.sdk.bean.request;

public class PaymentInfo {
	private String payDate;// 支付时间
	private String payreMark;// 支付备注
	/**
	 * Held as text, so no numeric rounding or format check happens in this bean.
	 */
	private String payamt;// 支付金额
	private String payId;// 支付方式id
	private String payNo;// 支付号码
	private String payWayId;// 支付方式
	private String eUrl;// 保单PDF url
	private String receiptUrl;// 保单财务凭证url

	public String geteUrl() {
		return eUrl;
	}

	public void seteUrl(String eUrl) {
		this.eUrl = eUrl;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public String getPayWayId() {
		return payWayId;
	}

	public void setPayWayId(String payWayId) {
		this.payWayId = payWayId;
	}

	public String getPayamt() {
		return payamt;
	}

	public void setPayamt(String payamt) {
		this.payamt = payamt;
	}

	public String getPayreMark() {
		return payreMark;
	}

	public void setPayreMark(String payreMark) {
		this.payreMark = payreMark;
	}

	public String getReceiptUrl() {
		return receiptUrl;
	}

	public void setReceiptUrl(String receiptUrl) {
		this.receiptUrl = receiptUrl;
	}
}
