/*
 * Empty marker extending ChatTypeView; it declares no callbacks of its own.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface CarGroupChatView extends ChatTypeView {
}
