package com.neusoft.ssp.assistant.social.adapter;

import android.view.View;

/**
 * Callback that receives the clicked view together with its item.
 */
public interface OnChatFailClickListener<T> {
	public void onChatFailClick(View view ,T t);
}
