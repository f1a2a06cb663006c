/*
 * Empty marker extending ChatTypeView with no callbacks of its own.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface FriendChatView extends ChatTypeView {
}
