/*
 * Event carrying the removed friend record in a public, mutable field.
 */
package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.netty.po.FriendPo;

/**
 * 删除好友时发布的事件
 */
public class FriendPoDeleteEvent {
    public FriendPo friendPo;
}
