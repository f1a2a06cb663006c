package com.neusoft.restprocess.sdk.bean.response;

import java.util.List;

/**
 * 订单列表返回
 */
public class ResponseRestQueryAllOrder {
	private String code;
	private String desc;
	private List<OrderContent> content;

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

	public List<OrderContent> getContent() {
		return content;
	}

	public void setContent(List<OrderContent> content) {
		this.content = content;
	}
}
