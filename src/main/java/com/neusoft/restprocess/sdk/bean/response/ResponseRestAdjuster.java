/*
 * Response to a submission carrying the header, product and risk data, a result code and
 * description, a payment URL, an order id and a proposal number. toString flattens these into one
 * comma-separated key:value line. Which parts it prints depends on whether a product is present.
 */
package com.neusoft.restprocess.sdk.bean.response;

import com.neusoft.restprocess.sdk.bean.request.Head;
import com.neusoft.restprocess.sdk.bean.request.Result;

public class ResponseRestAdjuster {

	private Head head;
	private ResProduct product;
	private Result result;
	private String payUrl;
	private String orderID;
	private String proposalNo;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public ResProduct getProduct() {
		return product;
	}

	public void setProduct(ResProduct product) {
		this.product = product;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getProposalNo() {
		return proposalNo;
	}

	public void setProposalNo(String proposalNo) {
		this.proposalNo = proposalNo;
	}

	/**
	 * Builds a log line that dereferences head and result in both branches, so both must be
	 * non-null or a NullPointerException is thrown.
	 */
	@Override
	public String toString() {
		// Without a product, only the head fields and the result are printed; payUrl, orderID and
		// proposalNo are left out.
		if (product == null) {
			return "head.channelCode:" + head.getChannelCode() + ",head.TransCode:" + head.getTransCode()
					+ ",head.productCode:" + head.getProductCode() + ",head.MessageID:" + head.getMessageID()
					+ ",result.getDesc():" + result.getDesc() + ",result.getCode():" + result.getCode();
		} else {
			// With a product, the risk list must hold at least one entry, since get(0) on an empty
			// list throws IndexOutOfBoundsException. Only the first two risks are printed: with
			// one risk the conditional part adds "", and with three the third is skipped. orderID
			// never appears in this output.
			return "head.channelCode:" + head.getChannelCode() + ",head.TransCode:" + head.getTransCode()
					+ ",head.productCode:" + head.getProductCode() + ",head.MessageID:" + head.getMessageID()
					+ ",product.getCode():" + product.getCode() + ",product.getTotalAmount():"
					+ product.getTotalAmount() + ",product.getTotalPremium():" + product.getTotalPremium()
					+ ",product.getType():" + product.getType() + ",product.getVersion():" + product.getVersion()
					+ ",product.getRisk().get(0).getCode():" + product.getRisk().get(0).getCode()
					+ ",product.getRisk().get(0).getVersion():" + product.getRisk().get(0).getVersion()
					+ ",product.getRisk().get(0).getAmount():" + product.getRisk().get(0).getAmount()
					+ ",product.getRisk().get(0).getName():" + product.getRisk().get(0).getName()
					+ (product.getRisk().size() > 1
					? ",product.getRisk().get(1).getCode():" + product.getRisk().get(1).getCode()
					+ ",product.getRisk().get(1).getVersion():" + product.getRisk().get(1).getVersion()
					+ ",product.getRisk().get(1).getAmount():" + product.getRisk().get(1).getAmount()
					+ ",product.getRisk().get(1).getName():" + product.getRisk().get(1).getName()
					: "")
					+ ",result.getDesc():" + result.getDesc() + ",result.getCode():" + result.getCode() + ",payUrl:"
					+ payUrl +",proposalNo:"+ proposalNo;
		}
	}
}
