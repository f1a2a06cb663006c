package com.neusoft.ssp.assistant.bean;

/** EventBus event: the chat server connection's state (1 = connected). */
public class NettyStateBean {
    private final int state;

    public NettyStateBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
