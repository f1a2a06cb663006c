/*
 * Mutable holder for a chat result: an unread flag, a chat collection and a set of fromId values.
 * Each constructor sets only its own arguments and leaves the other fields false or null.
 */
package com.neusoft.ssp.assistant.social.model;

import com.neusoft.ssp.assistant.social.bean.Chat;

import java.util.Collection;
import java.util.Set;

public class ChatWrapper {
    public boolean hasUnread;
    public Collection<Chat> chats;
    public Set<Integer> fromIdList;

    public ChatWrapper() {
    }

    public ChatWrapper(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }

    public ChatWrapper(Set<Integer> fromIdList, boolean hasUnread) {
        this.fromIdList = fromIdList;
        this.hasUnread = hasUnread;
    }

    public ChatWrapper(Collection<Chat> chats) {
        this.chats = chats;
    }
}
