/*
 * Holds a chat status code and whether unread messages existed earlier.
 */
package com.neusoft.ssp.assistant.social.adapter;

public class ChatStatus {

    /**
     * 聊天状态
     */
    public int status;

    /**
     * 之前是否有未读消息
     */
    public boolean lastRedStatus;

}
