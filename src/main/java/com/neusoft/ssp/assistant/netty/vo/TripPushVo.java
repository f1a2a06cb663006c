package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.netty.po.GpsPo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;

/** Push and answer 600: a trip a member started, its destination and who started it. */
public class TripPushVo extends BaseBean {
    private String destination;
    private GpsPo gpsPo;
    private UserVo userVo;
    private String nickname;

    public String getDestination() {
        return destination;
    }

    public GpsPo getGpsPo() {
        return gpsPo;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public String getNickname() {
        return nickname;
    }
}
