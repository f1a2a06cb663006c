package com.neusoft.ssp.assistant.social.adapter;

/**
 * Callback that receives the item whose add control was clicked.
 */
public interface OnAddClickListener<T> {
	public void onAddClick(T t);
}
