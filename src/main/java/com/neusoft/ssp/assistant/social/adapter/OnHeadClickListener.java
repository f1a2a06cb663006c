package com.neusoft.ssp.assistant.social.adapter;

/**
 * Callback that receives the item behind an avatar click, read from a keyed tag.
 */
public interface OnHeadClickListener<T> {
	public void onHeadClick(T t);
}
