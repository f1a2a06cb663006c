/*
 * Event carrying the added group's data in a public, mutable field.
 */
package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.netty.vo.GroupVo;

/**
 * 添加群信息时发布的事件
 */
public class GroupVoAddEvent {
    public GroupVo groupVo;
}
