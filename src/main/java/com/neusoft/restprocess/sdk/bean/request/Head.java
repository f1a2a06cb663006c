/*
 * Message header shared by the request and response beans: channel, transaction and product codes
 * plus a message id, held as plain get/set fields. No value is checked or defaulted here, so unset
 * fields stay null.
 */
package com.neusoft.restprocess.sdk.bean.request;

public class Head {
	private String channelCode;// 渠道代码
	private String messageID;// 消息唯一id
	private String productCode;// 产品id
	private String transCode;// 交易代码

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
}
