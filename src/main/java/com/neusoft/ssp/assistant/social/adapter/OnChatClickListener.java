package com.neusoft.ssp.assistant.social.adapter;

/**
 * Single-method callback that receives the item behind a click.
 */
public interface OnChatClickListener<T> {
	public void onChatClick(T t);
}
