package com.neusoft.ssp.assistant.netty.po;

/** Requests 408-409 and 600: a group's trip, its destination and the sender's microphone. */
public class TripPo {
    private int groupId;
    private String name;
    private GpsPo gpsPo;
    private String nickname;
    private MicParamPo micParam;

    public TripPo() {
    }

    public TripPo(int groupId) {
        this.groupId = groupId;
    }

    public TripPo(int groupId, String name, GpsPo gpsPo) {
        this.groupId = groupId;
        this.name = name;
        this.gpsPo = gpsPo;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGpsPo(GpsPo gpsPo) {
        this.gpsPo = gpsPo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMicParam(MicParamPo micParam) {
        this.micParam = micParam;
    }
}
