package com.neusoft.ssp.assistant.netty.po;

/** Requests 201-203: a user and one of his friends. */
public class FriendPo {
    private int userId;
    private int friendId;

    public FriendPo(int userId, int friendId) {
        this.userId = userId;
        this.friendId = friendId;
    }
}
