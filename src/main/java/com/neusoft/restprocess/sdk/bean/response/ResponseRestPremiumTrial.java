/*
 * Premium trial-calculation response: a header, a result code and description, and a
 * ResTrialProduct with totals and a list of risks, each with its own premium. toString flattens
 * them into one comma-separated key:value line and is the only logic here.
 */
package com.neusoft.restprocess.sdk.bean.response;

import com.neusoft.restprocess.sdk.bean.request.Head;
import com.neusoft.restprocess.sdk.bean.request.Result;

public class ResponseRestPremiumTrial {

	private Head head;
	private ResTrialProduct product;
	private Result result;

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public ResTrialProduct getProduct() {
		return product;
	}

	public void setProduct(ResTrialProduct product) {
		this.product = product;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * head, result and product must all be non-null, and the risk list must be non-empty, or
	 * toString throws. It prints the risk count first, then the first risk and, only when the size
	 * exceeds 1, the second.
	 */
	@Override
	public String toString() {
		// For example, with three risks the line shows size 3 but details only risks 0 and 1; with
		// one risk the conditional part contributes "".
		return "head.channelCode:" + head.getChannelCode() + ",head.TransCode:" + head.getTransCode()
				+ ",head.productCode:" + head.getProductCode() + ",head.MessageID:" + head.getMessageID()
				+ ",result.code:" + result.getCode() + ",result.desc:" + result.getDesc() + ",product.totalAmount:"
				+ product.getTotalAmount() + ",product.code:" + product.getCode() + ",product.totalPremium:"
				+ product.getTotalPremium() + ",product.type:" + product.getType() + ",product.version:"
				+ product.getVersion() + ",product.getRisk().size:" + product.getRisk().size()
				+ ",product.getRisk().get(0).getVersion:" + product.getRisk().get(0).getVersion()
				+ ",product.getRisk().get(0).getAmount:" + product.getRisk().get(0).getAmount()
				+ ",product.getRisk().get(0).getCode:" + product.getRisk().get(0).getCode()
				+ ",product.getRisk().get(0).getPremium:" + product.getRisk().get(0).getPremium()
				+ (product.getRisk().size() > 1
				? ",product.getRisk().get(1).getVersion:"
				+ product.getRisk().get(1).getVersion() + ",product.getRisk().get(1).getAmount:"
				+ product.getRisk().get(1).getAmount() + ",product.getRisk().get(1).getCode:"
				+ product.getRisk().get(1).getCode() + ",product.getRisk().get(1).getPremium:"
				+ product.getRisk().get(1).getPremium()
				: "");
	}
}
