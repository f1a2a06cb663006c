package com.neusoft.ssp.api;

/** Contacts requests from the head unit, handed on by SSP_ADDRESSlIST_API. */
public interface ADDRESSLIST_RequestListener {
	void notifyAddressList(Object obj);
}
