package com.neusoft.restprocess.sdk.bean.response;

import java.util.List;

/**
 * 投保返回产品
 */
public class ResProduct {
	private String code;
	private String version;
	private String type;
	private String totalAmount;
	private String totalPremium;
	private List<ResRisk> risk;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getTotalPremium() {
		return totalPremium;
	}

	public void setTotalPremium(String totalPremium) {
		this.totalPremium = totalPremium;
	}

	public List<ResRisk> getRisk() {
		return risk;
	}

	public void setRisk(List<ResRisk> risk) {
		this.risk = risk;
	}
}
