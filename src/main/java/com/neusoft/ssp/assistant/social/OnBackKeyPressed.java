/*
 * Callback contract through which a screen can take over the back key.
 */
package com.neusoft.ssp.assistant.social;

/**
 * 用于拦截返回键
 */
public interface OnBackKeyPressed {
	public void onBackKeyPressed();
}
