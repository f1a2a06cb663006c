/*
 * Chat-type view that receives unread one-to-one chats grouped by an integer key.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.model.DataIntent;

import java.util.List;
import java.util.Map;

/**
 * Each key of the map leads to its own list of Chat objects, so one call can carry chats for
 * several keys.
 */
public interface ChatUnreadView extends ChatTypeView {

    /**
     * 未读单聊
     *
     * @param dataIntent
     * @param unreadChats
     */
    void onUnreadChat(DataIntent dataIntent, Map<Integer, List<Chat>> unreadChats);
}
