/*
 * Chat-type view notified of each newly received chat, with a flag named scrollToEnd that controls
 * the list position.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Chat;

public interface ChatReceiveView extends ChatTypeView {
    /**
     * 收到新聊天
     *
     * @param newChat 新收到的聊天
     */
    void onReceiveChat(Chat newChat, boolean scrollToEnd);
}
