package com.neusoft.ssp.assistant.bean;

/** EventBus event: the session's token expired (push 111). */
public class TokenOverdueBean {
    private final String errmsg;

    public TokenOverdueBean(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
