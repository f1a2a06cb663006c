/*
 * Generic over the key type K; gets or removes a group's message count.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface OnCachedRedGroupMsgListener<K> {
    /**
     * 获取接收到的群组消息
     *
     * @param key
     * @return
     */
    Integer getGroupRedMsgCount(K key);

    /**
     * Returns a boxed Integer like the getter, so the result can be null.
     */
    Integer removeGroupRedMsgCount(K key);
}
