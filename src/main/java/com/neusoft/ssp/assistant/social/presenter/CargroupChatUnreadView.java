/*
 * Chat-type view that receives unread chats along with a DataIntent.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.model.DataIntent;

import java.util.Set;

public interface CargroupChatUnreadView extends ChatTypeView {
    /**
     * fromIds is a Set, so each sender id appears at most once.
     */
    void onUnreadChat(DataIntent dataIntent, Set<Integer> fromIds);
}
