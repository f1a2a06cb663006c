package com.neusoft.ssp.download.http;

import com.lidroid.xutils.http.RequestParams;

/**
 * Answer of HttpNewGetJson.getJsonData: the body, or a failure.
 */
public interface HttpGetJsonBackCall {

	void onSuccessMessage(String url, RequestParams params, String json);

	void onFailureMessage(String url, RequestParams params);
}
