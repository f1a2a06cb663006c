package com.neusoft.ssp.assistant.social.presenter;

/**
 * 内聊约束view，内聊，表示在当前界面内没有小红点显示
 */
public interface InChatView {
}
