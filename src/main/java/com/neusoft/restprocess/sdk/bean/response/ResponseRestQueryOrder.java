package com.neusoft.restprocess.sdk.bean.response;

/**
 * 单个订单返回
 */
public class ResponseRestQueryOrder {
	private String code;
	private String desc;
	private OrderContent content;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public OrderContent getContent() {
		return content;
	}

	public void setContent(OrderContent content) {
		this.content = content;
	}
}
