/*
 * Event carrying the newly added friend's user data in a public, mutable field.
 */
package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.netty.vo.FriendUserVo;

/**
 * 添加好友时发布的事件
 */
public class FriendUserVoAddEvent {
    public FriendUserVo friendUserVo;
}
