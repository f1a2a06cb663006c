/*
 * Callback pair that raises or lowers a friend message count by count.
 */
package com.neusoft.ssp.assistant.social.ui;

public interface OnFriendNewMessage {

    void friendMsgIncrement(int count);

    void friendMsgDecrement(int count);


}
