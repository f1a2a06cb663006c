package com.neusoft.ssp.assistant.social.presenter;

/**
 * 有关系的view
 */
public interface OnCachedRedMsgListener<K, V> {
    /**
     * 获取好友消息
     *
     * @param key
     * @return
     */
    boolean getFriendRedMsg(K key);

    /**
     * Removal returns a plain Object, while the lookup above reports only a boolean.
     */
    Object removeFriendRedMsg(K key);
}
