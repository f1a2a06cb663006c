package com.neusoft.ssp.assistant.social.adapter;

/**
 * Callback that receives the item behind a row long press.
 */
public interface OnLongItemClickListener<T> {
	public void onLongItemClick(T t);
}
