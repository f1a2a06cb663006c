package com.neusoft.ssp.assistant.social.adapter;

/**
 * Receives the item from a clicked row's tag, called by MyBaseAdapter.onClick.
 */
public interface OnItemClick<T> {
	public void onItemClick(T t);
}
