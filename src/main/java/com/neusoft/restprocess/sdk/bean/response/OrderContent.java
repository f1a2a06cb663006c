/*
 * One order record as returned by the service: ids, header codes, a payment URL, a state code, raw
 * JSON text and an optional detail object. Id, UserId and stateCode are int, so an absent value
 * reads 0 rather than null, while the String fields stay null.
 */
package com.neusoft.restprocess.sdk.bean.response;

public class OrderContent {
	private String CreateTime;
	private int Id;
	private int UserId;
	private String channelCode;
	/**
	 * The JSON text is stored as a string only; this class never parses it into
	 * orderContentDetail, which changes only through its own setter.
	 */
	private String json;
	private String messageID;
	private String orderID;
	private String payUrl;
	private String productCode;
	private int stateCode;
	private String transCode;
	/**
	 * Null until setOrderContentDetail is called.
	 */
	private OrderContentDetail orderContentDetail;

	public OrderContentDetail getOrderContentDetail() {
		return orderContentDetail;
	}

	public void setOrderContentDetail(OrderContentDetail orderContentDetail) {
		this.orderContentDetail = orderContentDetail;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		// The capitalized field is assigned without this. because the parameter name differs in
		// case and does not shadow it.
		CreateTime = createTime;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
}
