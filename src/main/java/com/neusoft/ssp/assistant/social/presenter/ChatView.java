package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.model.ChatWrapper;
import com.neusoft.ssp.assistant.social.model.DataIntent;

/**
 * Extends ChatReceiveView, so a chat view handles incoming chats as well as loading chats and send
 * results.
 */
public interface ChatView extends ChatReceiveView {
    /**
     * 成功获取聊天消息
     *
     * @param dataIntent
     * @param sessionId
     * @param chatWrapper
     */
    void onChatsSuccess(DataIntent dataIntent, int sessionId, ChatWrapper chatWrapper);

    /**
     * 获取聊天消息失败
     *
     * @param errMsg
     */
    void onChatsFailed(String errMsg);

    /**
     * 发送
     *
     * @param newChat
     */
    void onSendChatSuccess(Chat newChat);

    void onSendChatFailed(String errMsg);
}
