/*
 * Event carrying a removed driver or passenger user record in a public field.
 */
package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.netty.vo.UserVo;

/**
 * 删除驾乘用户信息时发布的事件
 */
public class UserVoDeleteEvent {
    public UserVo userVo;
}
