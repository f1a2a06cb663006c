package com.neusoft.restprocess.sdk.bean.request;

import java.util.List;

/**
 * 购买产品及险种
 */
public class Product {
	private String code;
	private String version;
	private String type;
	private List<Risk> risk;
	private String totalAmount;
	private String totalPremium;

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

	public List<Risk> getRisk() {
		return risk;
	}

	public void setRisk(List<Risk> risk) {
		this.risk = risk;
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
}
