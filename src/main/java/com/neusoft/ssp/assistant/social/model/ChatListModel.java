/*
 * Contract to fetch chats for a user and a fromId, given an imei and DataIntent options.
 */
package com.neusoft.ssp.assistant.social.model;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

public interface ChatListModel {
    void getChatList(final UserInfo userInfo, int fromId, final String imei, final DataIntent dataIntent);
}
