package com.neusoft.ssp.assistant.social.entity;

import java.io.Serializable;

/**
 * The common answer of the chat server: errcode -1 is a failure with errmsg, and id names what a
 * request created.
 */
public class BaseBean implements Serializable {
    private int errcode;
    private String errmsg;
    private String id;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
