package com.neusoft.ssp.assistant.social.presenter;

/**
 * 聊天约束view
 */
public interface ChatTypeView {
}
