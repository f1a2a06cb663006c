/*
 * Plain pair holding two Chat records, named first and last, in public mutable fields.
 */
package com.neusoft.ssp.assistant.social.model;

import com.neusoft.ssp.assistant.social.bean.Chat;

public class ChatFirstLast {
    public Chat first;
    public Chat last;
    public ChatFirstLast(Chat first, Chat last) {
        this.first = first;
        this.last = last;
    }
}
