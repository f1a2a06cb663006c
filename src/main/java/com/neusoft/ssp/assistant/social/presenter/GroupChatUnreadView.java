/*
 * Chat-type view that receives unread group chats as one ChatWrapper, along with a DataIntent.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.model.ChatWrapper;
import com.neusoft.ssp.assistant.social.model.DataIntent;

public interface GroupChatUnreadView extends ChatTypeView {
    void onUnreadGroupChat(DataIntent dataIntent, ChatWrapper unreadChats);
}
