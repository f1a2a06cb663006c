package com.qrive.netty.client.time;

/** Told when a scheduled id was not removed in time. */
public interface NettyTimeOut {
    void onTimeOut(Object id);
}
