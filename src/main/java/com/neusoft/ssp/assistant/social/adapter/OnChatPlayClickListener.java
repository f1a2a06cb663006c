package com.neusoft.ssp.assistant.social.adapter;

import android.view.View;

/**
 * Callback that receives the clicked view, its item and an isLeft flag.
 */
public interface OnChatPlayClickListener<T> {
	public void onChatPlayClick(View view ,T t,boolean isLeft);
}
