package com.neusoft.ssp.assistant.social.adapter;

/**
 * Single-method callback that receives the item behind a click.
 */
public interface OnLocationClickListener<T> {
	public void onLocationClick(T t);
}
