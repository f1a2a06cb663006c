/*
 * Receives chat fetch results: the chats together with the DataIntent that requested them, or an
 * error message.
 */
package com.neusoft.ssp.assistant.social.model;

import com.neusoft.ssp.assistant.social.bean.Chat;

import java.util.Collection;

public interface ChatListModelCallback {
    void onChatsSuccess(DataIntent dataIntent, Collection<Chat> chats);
    void onChatsFailed(String error);
}
