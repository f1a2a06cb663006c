package com.neusoft.ssp.assistant.netty;

/**
 * The answer to a request of QDriveNettyClient: onSuccess for the reply, onPushSuccess when the
 * server pushed the same result, onFailure with a code (-2 timeout) and a message.
 */
public abstract class NettyCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);

    public void onPushSuccess(T t) {
    }
}
