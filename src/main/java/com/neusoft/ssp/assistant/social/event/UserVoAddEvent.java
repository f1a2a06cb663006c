/*
 * Event carrying an added driver or passenger user record in a public field.
 */
package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.netty.vo.UserVo;

/**
 * 添加驾乘用户信息时发布的事件
 */
public class UserVoAddEvent {
    public UserVo userVo;
}
