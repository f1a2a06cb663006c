/*
 * Callback pair that raises a car-group message count or lowers it by count.
 */
package com.neusoft.ssp.assistant.social.ui;

public interface OnCargroupNewMessage {

    void cargroupMsgIncrement();

    void cargroupMsgDecrement(int count);

}
