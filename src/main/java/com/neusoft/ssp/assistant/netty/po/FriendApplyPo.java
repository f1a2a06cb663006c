package com.neusoft.ssp.assistant.netty.po;

/** Request 200: a friend request. */
public class FriendApplyPo {
    private int from;
    private int to;
    private String message;

    public FriendApplyPo(int from, int to, String message) {
        this.from = from;
        this.to = to;
        this.message = message;
    }

    /** the session token sent with the request */
    public String token;
}
