/*
 * Adds new-message dots and the add-button popup to the tab switching contract.
 */
package com.neusoft.ssp.assistant.social.ui.vhandler;

public interface SocialMainViewHandler extends OnSwitchSelectedMenuBtn {

    public void showNewMsgRed(int index);
    public void hideNewMsgRed(int index);
    public void showPop();
}
