package com.neusoft.ssp.api;

/**
 * News requests from the head unit, handed on by SSP_NEWS_API. Each request token is handed back
 * to replyNewsList or replyTypeList.
 */
public interface NEWS_RequestListener {
	void notifyNewsType(Object request);

	void notifyNewsListFocusTop4(Object request);

	void notifyNewsListNewTop4(Object request);

	void notifyNewsListFocusAll(Object request);

	void notifyNewsListNewAll(Object request);
}
