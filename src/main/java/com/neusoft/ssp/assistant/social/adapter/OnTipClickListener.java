package com.neusoft.ssp.assistant.social.adapter;

/**
 * Single-method callback that receives one item, through onTripClick.
 */
public interface OnTipClickListener<T> {
	public void onTripClick(T t);
}
