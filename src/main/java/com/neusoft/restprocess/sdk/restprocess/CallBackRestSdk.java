package com.neusoft.restprocess.sdk.restprocess;

import com.neusoft.restprocess.sdk.bean.request.Result;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestAdjuster;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestInsureSearch;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPaymentLink;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPremiumTrial;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestQueryAllOrder;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestQueryOrder;

/**
 * rest调用结果回调
 */
public interface CallBackRestSdk {
	void restResponsePremiumTrial(ResponseRestPremiumTrial responseRestPremiumTrial);

	void restResponseAdjuster(ResponseRestAdjuster responseRestAdjuster);

	void restResponsePaymentLink(ResponseRestPaymentLink responseRestPaymentLink);

	void restResponseInsureResultSearch(ResponseRestInsureSearch responseRestInsureSearch);

	void restResponseQueryAllOrder(ResponseRestQueryAllOrder responseRestQueryAllOrder);

	void restResponseGetOrderDetail(ResponseRestQueryOrder responseRestQueryOrder);

	void restResponseUpdateOrder(Result result);
}
