package com.zenlara.datacollect.netty.bean;

import com.dalsabex.datacollect.take.Param;

import java.util.UUID;

/**
 * One message of the data-collection server: its code, an id that pairs it with its answer, the
 * session, and what is collected. The answer carries errcode and errmsg, and the new session of a
 * session request in sessionId.
 */
public class CollectBean {
    public static final int CODE_SESSION = 1;
    public static final int CODE_APP_ON = 2;
    public static final int CODE_APP_OFF = 3;
    public static final int CODE_LINK_ON = 4;
    public static final int CODE_LINK_OFF = 5;
    public static final int CODE_SUB_APP_USE = 6;
    public static final int CODE_GPS = 7;
    public static final int CODE_SENSOR = 8;
    public static final int CODE_APP_USE = 9;

    private String id;
    private int code;
    public String sessionID;
    private int errcode;
    private String errmsg;

    public CollectBean() {
        this(0);
    }

    protected CollectBean(int code) {
        this.code = code;
        this.id = UUID.randomUUID().toString();
        this.sessionID = Param.sessionId;
    }

    /** A bean that only names an id, to find the request of that id. */
    public static CollectBean build(String id) {
        CollectBean bean = new CollectBean();
        bean.id = id;
        return bean;
    }

    public String getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    /** Requests and answers are the same message when their ids are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof CollectBean && id != null && id.equals(((CollectBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
