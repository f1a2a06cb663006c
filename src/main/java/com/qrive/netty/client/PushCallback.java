package com.qrive.netty.client;

/** Receives the server's pushes of one code. */
public abstract class PushCallback<T> extends BaseCallback<T> {

    public PushCallback(Class<T> clazz) {
        super(clazz);
    }
}
