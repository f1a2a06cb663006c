/*
 * Callbacks fired when chat input switches between text and audio modes.
 */
package com.neusoft.ssp.assistant.social.ui.vhandler;

public interface CargroupChatViewHandler {

    public void onSwitchTextInput();

    public void onSwitchAudioInput();
}
